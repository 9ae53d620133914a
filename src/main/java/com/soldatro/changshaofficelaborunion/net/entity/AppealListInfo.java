/*
 * A response holder for the user's appeal list: message, success flag and entries. Each entry has
 * id, appeal type name, content, creation time and reply. Only getters and setters, no checks.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 我的诉求列表
 */
public class AppealListInfo {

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

    /**
     * One appeal. An absent creation time reads as 0.
     */
    public static class ObjBean {

        private String id;
        private String appealTypeName;
        private String content;
        private long createDate;
        /**
         * Null while there is no reply. Callers should check it before showing reply text, or they
         * may display "null" or throw.
         */
        private String reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppealTypeName() {
            return appealTypeName;
        }

        public void setAppealTypeName(String appealTypeName) {
            this.appealTypeName = appealTypeName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}
