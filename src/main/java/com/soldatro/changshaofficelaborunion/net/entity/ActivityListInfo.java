/*
 * A response holder for a list of activities: a message, a success flag and entries. Each entry
 * has id, name, url, deputy unit, an enabled number, start and end times as longs, and an image
 * path. MyActivityInfo's entry type extends this ObjBean, so field changes here reach that list
 * too.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 活动列表（健步走活动、党群活动）
 */
public class ActivityListInfo {

    private String msg;
    private boolean success;
    /**
     * Null when the response carries no list. Callers iterating it must guard against null.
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

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * A single activity. Its fields and accessors are inherited unchanged by
     * MyActivityInfo.ObjBean.
     */
    public static class ObjBean {

        private String id;
        private String name;
        private String url;
        private String deputyUnit;
        /**
         * A primitive int, so it reads 0 when never set. 0 cannot be told apart from an explicit
         * zero.
         */
        private int enabled;
        /**
         * Primitive longs default to 0 when absent. The unit is not fixed here; callers formatting
         * them must agree on it.
         */
        private long startDate;
        private long endDate;
        /**
         * May be null. Image loaders given this value should handle a missing path.
         */
        private String imagePath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getdeputyUnit() {
            return deputyUnit;
        }

        public void setdeputyUnit(String deputyUnit) {
            this.deputyUnit = deputyUnit;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
