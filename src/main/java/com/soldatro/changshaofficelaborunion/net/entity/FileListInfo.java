/*
 * A response holder for shared files: message, success flag and entries. Each entry has real path,
 * name and size. A local position is also kept on each entry.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 共享材料文件列表
 */
public class FileListInfo {

    private String msg;
    private boolean success;
    private List<ObjBean> obj;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String realpath;
        private String name;
        /**
         * A primitive long, so a missing size reads 0.
         */
        private long fileSize;
        /**
         * Marked transient, so Java serialization, and serializers that honour the modifier, skip
         * it. It only keeps a value set locally through setPosition and reads 0 until then.
         */
        private transient int position;

        public String getRealpath() {
            return realpath;
        }

        public void setRealpath(String realpath) {
            this.realpath = realpath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
