/*
 * Holds a reply with a success flag and a single nested object whose only field is a URL. getObj
 * returns null when nothing was set, so reading getObj().getUrl() needs a null check first.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 在线阅读地址
 */
public class ReadOnlineInfo {

    private boolean success;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
