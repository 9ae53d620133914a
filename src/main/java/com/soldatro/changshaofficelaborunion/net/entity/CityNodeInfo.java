/*
 * A response holder for a list of city nodes with a success flag and an attributes object. Each
 * node has id, start and end city, answer type, and start, end and test times as longs. The
 * attributes carry today's point as a String.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 军训章节（城市站点）列表及今日到达站点
 */
public class CityNodeInfo {

    private boolean success;
    /**
     * A separate object from the list. It may be null even when obj is filled.
     */
    private AttributesBean attributes;
    private List<ObjBean> obj;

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
         * Stored as a String. A caller needing a number must parse it and handle null or
         * non-numeric text.
         */
        private String todayPoint;

        public String getTodayPoint() {
            return todayPoint;
        }

        public void setTodayPoint(String todayPoint) {
            this.todayPoint = todayPoint;
        }
    }

    /**
     * One leg from startCity to endCity. All three time fields default to 0 when absent.
     */
    public static class ObjBean {

        private String id;
        private String startCity;
        private String endCity;
        /**
         * A String, so it is matched by text. No set of allowed values is enforced here.
         */
        private String answerType;
        /**
         * startTime and endTime bound the node; testTime is a separate value. Nothing here checks
         * that start comes before end.
         */
        private long startTime;
        private long endTime;
        private long testTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getAnswerType() {
            return answerType;
        }

        public void setAnswerType(String answerType) {
            this.answerType = answerType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getTestTime() {
            return testTime;
        }

        public void setTestTime(long testTime) {
            this.testTime = testTime;
        }
    }
}
