/*
 * A response holder for home page news: message, success flag, an attributes object with a total
 * count, and entries. Each entry has id, title, creation time, comment count and image link.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 首页新闻列表
 */
public class HomePageNewsInfo {

    private String msg;
    private boolean success;
    /**
     * Separate from the list. It carries the total across all pages, not the size of obj.
     */
    private AttributesBean attributes;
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
         * A String, not a number. Comparing it with a list size needs parsing that tolerates null
         * or bad text.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * One news item. The primitive fields createDate and commentCount read 0 when absent.
     */
    public static class ObjBean {

        private String id;
        private String title;
        private long createDate;
        private int commentCount;
        /**
         * May be null for items without a picture. List rows should then skip or substitute the
         * image.
         */
        private String imageHref;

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

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getImageHref() {
            return imageHref;
        }

        public void setImageHref(String imageHref) {
            this.imageHref = imageHref;
        }
    }
}
