/*
 * Holds a ranking reply made of three parts. A success flag and message come first, then an
 * attributes block with the caller's own points and yesterday's rank. Last is a list of ranked
 * entries with user name, unit name, points and image path. The caller's own figures are Strings
 * while each entry's points is an int, so comparing the two needs a parse first.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 个人昨日步数排名
 */
public class SigleRankingInfo {

    /**
     * msg and success have getters but no setters in this class. Only code that writes the fields
     * directly can fill them; otherwise they stay null and false.
     */
    private String msg;
    private boolean success;
    private AttributesBean attributes;
    private List<ObjBean> obj;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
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

        private String points;
        private String yesterdayRank;

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getYesterdayRank() {
            return yesterdayRank;
        }

        public void setYesterdayRank(String yesterdayRank) {
            this.yesterdayRank = yesterdayRank;
        }
    }

    public static class ObjBean {

        private String userName;
        private String unitName;
        /**
         * An int, so a missing value reads as 0 rather than null.
         */
        private int points;
        private String imagePath;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
