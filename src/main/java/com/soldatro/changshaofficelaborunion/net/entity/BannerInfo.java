/*
 * A response holder for carousel images: message, success flag and entries. Each entry has image
 * path, title, page type, activity id and url, all Strings.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 轮播图（1 首页顶部，2 广告弹窗，3 活动轮播）
 */
public class BannerInfo {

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
     * One banner. pageType is a String, so comparisons against it must use string values, not
     * ints.
     */
    public static class ObjBean {

        private String imagePath;
        private String title;
        private String pageType;
        /**
         * This and url are independent nullable fields; either may be absent for a given page
         * type.
         */
        private String activityID;
        private String url;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
