/*
 * Mutable record for one download, shared between DownLoadManager, its pool task and observers.
 */
package com.soldatro.changshaofficelaborunion.manager;

public class DownLoadInfo {

    public String relaPath;
    public String savePath;
    public String name;
    public long max;
    public long progress;

    /**
     * Holds one of the DownLoadManager STATE_ codes; 0 means not downloaded.
     */
    public int curState = 0;    //当前下载状态
    public int position;

    public Runnable downLoadTask;
}
