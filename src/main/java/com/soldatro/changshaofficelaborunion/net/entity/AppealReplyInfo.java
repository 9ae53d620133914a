/*
 * A response holder for one appeal's detail: message, success flag and a single object, not a
 * list. That object holds content, creation time and reply.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 诉求详情及回复
 */
public class AppealReplyInfo {

    private String msg;
    private boolean success;
    /**
     * One object, unlike the list used for the appeal list. Null when the response omits it.
     */
    private ObjBean obj;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Carries fewer fields than an appeal-list entry: no id or type name. An unset createDate
     * reads 0.
     */
    public static class ObjBean {

        private String content;
        private long createDate;
        private String reply;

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
