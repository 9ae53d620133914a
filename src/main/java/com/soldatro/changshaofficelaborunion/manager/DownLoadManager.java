/*
 * A single shared manager tracks file downloads keyed by remote path, runs each one on a pool
 * thread through OkHttp, and pushes every state or progress change to registered observers.
 * Callers build a DownLoadInfo with getDownLoadInfo, pass it to downLoad, and may later pause or
 * cancel it. Pause and cancel only set curState, which the running task polls between buffer
 * reads. A task moves a download from state 0 to 1 while bytes arrive, then to 4 on completion or
 * to 3 on an IOException. Observers are called on whichever thread changed the state, including
 * the download thread.
 */
package com.soldatro.changshaofficelaborunion.manager;

import android.app.DownloadManager;

import com.soldatro.changshaofficelaborunion.factory.ThreadPoolProxyFactory;
import com.soldatro.changshaofficelaborunion.net.entity.FileListInfo;
import com.soldatro.changshaofficelaborunion.utils.FileUtils;
import com.soldatro.changshaofficelaborunion.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理器
 */

public class DownLoadManager {

    /**
     * These codes are stored in DownLoadInfo.curState; 0 also matches that field's default value.
     */
    public static final int STATE_UNDOWNLOAD = 0;   //未下载
    public static final int STATE_DOWNLOADING = 1;  //下载中
    public static final int STATE_PAUSEDOWNLOAD = 2;  //暂停下载
    public static final int STATE_DOWNLOADFAILED = 3;  //下载失败
    public static final int STATE_DOWNLOADED = 4;     //已下载

    /**
     * Keyed by relaPath; nothing in this class removes entries, so getDownLoadInfo keeps returning
     * the same live object for a path once downLoad has run.
     */
    private Map<String, DownLoadInfo> mCacheDownLoadInfoMap = new HashMap<>();  //用来下载过程中的集合

    private DownLoadManager() {
    }

    private static DownLoadManager instance;

    /**
     * Creates the single instance lazily, re-checking inside the lock so that concurrent first
     * calls build only one object.
     */
    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载方法
     *
     * @param downLoadInfo
     */
    public void downLoad(DownLoadInfo downLoadInfo) {
        // Cached before the task is queued so that a UI lookup through getDownLoadInfo finds this
        // same object while it runs.
        this.mCacheDownLoadInfoMap.put(downLoadInfo.relaPath, downLoadInfo);
        downLoadInfo.curState = STATE_UNDOWNLOAD;
        notifyObservers(downLoadInfo);
        DownLoadTask downLoadTask = new DownLoadTask(downLoadInfo);
        // The task is kept on the info so cancelDownLoad can pull it from the pool's queue.
        downLoadInfo.downLoadTask = downLoadTask;
        ThreadPoolProxyFactory.createDownLoadThreadPoolProxy().execute(downLoadTask);
    }

    /**
     * 暂停下载
     *
     * @param downLoadInfo
     */
    public void pauseDownLoad(DownLoadInfo downLoadInfo) {
        // Only sets a flag: a running task sees it at its next read and exits, leaving a partial
        // file; calling downLoad again restarts from byte zero.
        downLoadInfo.curState = STATE_PAUSEDOWNLOAD;
        notifyObservers(downLoadInfo);
    }

    /**
     * 取消下载
     *
     * @param downLoadInfo
     */
    public void cancelDownLoad(DownLoadInfo downLoadInfo) {
        // A running task sees this state at its next buffer read and returns, like a pause.
        downLoadInfo.curState = STATE_UNDOWNLOAD;
        notifyObservers(downLoadInfo);
        // Removal matters only for a task still queued; one already running stops through the
        // curState check.
        ThreadPoolProxyFactory.createDownLoadThreadPoolProxy().remove(downLoadInfo.downLoadTask);
    }

    class DownLoadTask implements Runnable {

        private final DownLoadInfo downLoadInfo;

        public DownLoadTask(DownLoadInfo downLoadInfo) {
            this.downLoadInfo = downLoadInfo;
        }

        @Override
        public void run() {

            //开始下载（文件从头写起，进度也从0算起）
            this.downLoadInfo.progress = 0;
            this.downLoadInfo.curState = STATE_DOWNLOADING;
            //通知观察者开始下载
            notifyObservers(this.downLoadInfo);
            // Only printed; no Range header is sent, so the whole file is always requested.
            long initRange = 0;
            //初始化文件保存路径
            File saveFile = new File(this.downLoadInfo.savePath);
            // Deleting and recreating the file keeps bytes from an earlier paused attempt from
            // mixing with the new ones.
            if (saveFile.exists()) {
                saveFile.delete();
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("++++++++++++++++" + initRange);
            } else {
                System.out.println("-----------------------");
                saveFile.getParentFile().mkdirs();
            }
            InputStream in = null;
            FileOutputStream out = null;
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                //开始下载
                String url = this.downLoadInfo.relaPath;
                Request request = new Request.Builder()
                        .get()
                        .url(url)
                        .build();
                // Blocks this pool thread until the response headers arrive; network errors throw
                // IOException and end in the failed state.
                Response response = okHttpClient.newCall(request).execute();
                //处理返回的数据
                if (!response.isSuccessful()) {
                    // 非2xx的应答按下载失败处理
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                boolean isPause = false;
                try {
                    in = response.body().byteStream();
                    System.out.println("0000000000");
                    out = new FileOutputStream(saveFile);
                    System.out.println("111111111111111111");
                    int len;
                    byte[] buffer = new byte[1024];
                    System.out.println("222222222222");
                    // Each chunk checks the state, adds to progress, notifies, then writes.
                    // Example: max 2500 and reads of 1024, 1024 and 452 give progress 2500, the
                    // file length equals max, and the loop breaks.
                    while ((len = in.read(buffer)) != -1) {
                        //如果在下载过程中，执行了暂停下载或取消下载的操作
                        if (this.downLoadInfo.curState == STATE_PAUSEDOWNLOAD || this.downLoadInfo.curState == STATE_UNDOWNLOAD) {
                            isPause = true;
                            System.out.println("333333333333333");
                            break;
                        }
                        // Re-marks the download as running on every chunk, so an outside state
                        // change survives only until the next read unless it is pause or cancel.
                        this.downLoadInfo.curState = STATE_DOWNLOADING;
                        //同时改DownLoadInfo中的progress
                        this.downLoadInfo.progress += len;
                        notifyObservers(this.downLoadInfo);
                        System.out.println("444444444444444444");
                        out.write(buffer, 0, len);
                        // Ends as soon as the written size equals the expected size; if the server
                        // sends fewer bytes, the loop ends at -1 and the download is still marked
                        // done.
                        if (saveFile.length() == this.downLoadInfo.max) {
                            break;
                        }
                    }
                } finally {
                    IOUtils.close(out);
                    IOUtils.close(in);
                }
                //如果当前状态为暂停或取消状态
                if (isPause) {
                    System.out.println("6666666666666666666666");
                    return;
                }
                //finally执行完下载后，改变状态
                this.downLoadInfo.curState = STATE_DOWNLOADED;
                System.out.println("555555555555555555");
                //通知观察者下载完成
                notifyObservers(this.downLoadInfo);
            } catch (IOException e) {
                // Covers non-2xx replies, connection errors and failures to open or write the
                // file; all of them end in state 3.
                e.printStackTrace();
                this.downLoadInfo.curState = STATE_DOWNLOADFAILED;
                System.out.println("777777777777777777777777");
                notifyObservers(this.downLoadInfo);
            }
        }
    }


    /**
     * Builds an info from a list item and saves into the "file" directory under the last path
     * segment of realpath: for ".../docs/a.pdf" the name is "a.pdf".
     */
    public DownLoadInfo getDownLoadInfo(FileListInfo.ObjBean itemInfoBean) {
        DownLoadInfo downLoadInfo = new DownLoadInfo();
        System.out.println("88888888888888888888888888");
        String dir = FileUtils.getDir("file");
        String nameString = itemInfoBean.getRealpath().substring(itemInfoBean.getRealpath().lastIndexOf("/") + 1);
        System.out.println("保存的文件名---" + nameString);
        File saveFile = new File(dir, nameString);
        if (!saveFile.exists()) {
            saveFile.getParentFile().mkdirs();
        }
        downLoadInfo.name = itemInfoBean.getName();
        downLoadInfo.max = itemInfoBean.getFileSize();
        downLoadInfo.relaPath = itemInfoBean.getRealpath();
        downLoadInfo.savePath = saveFile.getAbsolutePath();
        downLoadInfo.position = itemInfoBean.getPosition();
        // A finished file on disk whose length equals the listed size counts as downloaded, even
        // if this session never fetched it.
        if (saveFile.exists() && saveFile.isFile() && saveFile.length() == itemInfoBean.getFileSize()) {
            downLoadInfo.curState = STATE_DOWNLOADED;
            System.out.println("9999999999999999999999");
        } else if (this.mCacheDownLoadInfoMap.containsKey(itemInfoBean.getRealpath())) {
            // Returns the cached live object and drops the freshly filled one, so the fields it
            // carries come from when downLoad was called.
            downLoadInfo = this.mCacheDownLoadInfoMap.get(itemInfoBean.getRealpath());
        } else {
            downLoadInfo.curState = STATE_UNDOWNLOAD;
        }
        return downLoadInfo;
    }

    /**
     * 观察者
     */
    public interface DownLoadInfoObserver {
        void onDownLoadInfoChanged(DownLoadInfo downLoadInfo);
    }

    //存放观察者集合（下载线程通知时，界面线程可同时添加或清空）
    private List<DownLoadInfoObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * 添加观察者
     *
     * @param o
     */
    public synchronized void addObserver(DownLoadInfoObserver o) {
        // Null observers are rejected and duplicates are ignored.
        if (o == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    /**
     * 清空观察者
     */
    public synchronized void clearObserver() {
        if (observers == null || observers.size() <= 0) {
            return;
        }
        observers.clear();
    }


    /**
     * Calls each observer synchronously on the caller's thread; for progress updates that is the
     * download pool thread.
     */
    public void notifyObservers(DownLoadInfo downLoadInfo) {
        for (DownLoadInfoObserver observer : observers) {
            observer.onDownLoadInfoChanged(downLoadInfo);
        }
    }

}
