/*
 * Response envelope for step data: msg and success report the outcome, and obj carries a list of
 * ObjBean records. Each record is tied to a userID and holds morningNumber, afternoonNumber,
 * allNumber and totalNumber counts, points, allPoint, todayRank, the long values countDate and
 * uploadDate, and a urlName/urlLink pair. Every member is a plain field with a getter and setter
 * and no checks, so values come back exactly as whatever filled them.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

public class FrontStepInfo {

    private String msg;
    private boolean success;
    /**
     * Null until setObj runs; setObj stores the given list reference as is, so later changes to
     * that list show through getObj.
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
     * Plain record with no validation; int and long fields default to 0 and String fields to null
     * when not filled.
     */
    public static class ObjBean {
        private String id;
        /**
         * countDate and uploadDate are kept as raw long values; nothing in this class converts or
         * checks them.
         */
        private long countDate;
        private String userID;
        private int morningNumber;
        private int afternoonNumber;
        private int allNumber;
        private long uploadDate;
        private int points;
        private int allPoint;
        private int totalNumber;
        private int todayRank;

        private String urlLink;
        private String urlName;


        public int getAfternoonNumber() {
            return afternoonNumber;
        }

        public void setAfternoonNumber(int afternoonNumber) {
            this.afternoonNumber = afternoonNumber;
        }

        public int getAllNumber() {
            return allNumber;
        }

        public void setAllNumber(int allNumber) {
            this.allNumber = allNumber;
        }

        public int getAllPoint() {
            return allPoint;
        }

        public void setAllPoint(int allPoint) {
            this.allPoint = allPoint;
        }

        public long getCountDate() {
            return countDate;
        }

        public void setCountDate(long countDate) {
            this.countDate = countDate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMorningNumber() {
            return morningNumber;
        }

        public void setMorningNumber(int morningNumber) {
            this.morningNumber = morningNumber;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public int getTodayRank() {
            return todayRank;
        }

        public void setTodayRank(int todayRank) {
            this.todayRank = todayRank;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public long getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(long uploadDate) {
            this.uploadDate = uploadDate;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        /**
         * Spelled with a lowercase u after get, unlike the other accessors, so callers must use
         * geturlLink and seturlLink exactly.
         */
        public String geturlLink() {
            return urlLink;
        }

        public void seturlLink(String urlLink) {
            this.urlLink = urlLink;
        }

        public String geturlName() {
            return urlName;
        }

        public void seturlName(String urlName) {
            this.urlName = urlName;
        }

    }


}
