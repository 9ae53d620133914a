/*
 * Message detail response: message, success flag and a single object holding only the content
 * String.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 消息详情（删除消息也用此返回）
 */
public class MsgDetailsBean {

    private String msg;
    private boolean success;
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
     * Null when absent, for example in a response that returns no detail.
     */
    public static class ObjBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
