/*
 * Plain data holder for a page of news comments: a success flag and message, an attributes block
 * with the total count, and a list of comment entries. Getters and setters only copy fields, with
 * no checks or conversion. Every field stays null, false or 0 until something sets it, and getObj
 * may return null rather than an empty list.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 新闻评论列表
 */
public class NewsMsgInfo {

    private String msg;
    private boolean success;
    private AttributesBean attributes;
    /**
     * Comment entries in the order they were set; the getter hands back the same list object the
     * setter stored, not a copy.
     */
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

    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class AttributesBean {

        /**
         * Kept as a String, so a caller needing a number must parse it and handle null or
         * non-numeric text itself.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    public static class ObjBean {

        private String comment;
        private String memberNickName;
        /**
         * A long with no unit stated in this class; it reads 0 when never set.
         */
        private long commentTime;
        private String pic;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getMemberNickName() {
            return memberNickName;
        }

        public void setMemberNickName(String memberNickName) {
            this.memberNickName = memberNickName;
        }

        public long getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(long commentTime) {
            this.commentTime = commentTime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
