/*
 * The join-check response holds only a list of join records, each with record id, activity id and
 * user id. There is no success flag or message.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 是否已报名活动：obj 不为空即已报名
 */
public class IsJoinActivityInfo {

    /**
     * Both null and empty must be checked. A null list read with isEmpty() throws
     * NullPointerException.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String id;
        private String activityID;
        private String userID;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
