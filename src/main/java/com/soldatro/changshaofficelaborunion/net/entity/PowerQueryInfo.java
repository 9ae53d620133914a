/*
 * Holds a reply for a list of help entries: a success flag, a message, and entries that each pair
 * an id and a title with a help phone number. Every entry field is a String, and nothing here
 * checks or formats it.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 执政为民（求助电话）列表
 */
public class PowerQueryInfo {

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

        private String id;
        private String title;
        /**
         * Stored as text rather than a number, so leading zeros and separators come back exactly
         * as they were set.
         */
        private String helpPhone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHelpPhone() {
            return helpPhone;
        }

        public void setHelpPhone(String helpPhone) {
            this.helpPhone = helpPhone;
        }
    }
}
