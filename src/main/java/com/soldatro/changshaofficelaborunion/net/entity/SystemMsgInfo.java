/*
 * Holds a list of system messages with a success flag and a message string. Only the entry type is
 * Serializable, so a single entry can be put into an Intent or Bundle extra while the outer reply
 * cannot.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgInfo {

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

    public static class ObjBean implements Serializable {

        /**
         * Set explicitly so the serialized form's id stays fixed; without it the JVM derives one
         * from the class's shape, and that id changes when fields are edited.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String content;
        /**
         * A long rather than a String, so it can go straight into numeric date handling; it reads
         * 0 when unset.
         */
        private long createDate;
        /**
         * Kept as text, so any read/unread comparison is done by callers against string values; a
         * null here matches none of them.
         */
        private String readState;
        private String messageSendeeId;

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

        public String getReadState() {
            return readState;
        }

        public void setReadState(String readState) {
            this.readState = readState;
        }

        public String getMessageSendeeId() {
            return messageSendeeId;
        }

        public void setMessageSendeeId(String messageSendeeId) {
            this.messageSendeeId = messageSendeeId;
        }
    }
}
