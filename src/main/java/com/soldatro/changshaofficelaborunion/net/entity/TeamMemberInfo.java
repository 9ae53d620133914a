/*
 * Response envelope for a team listing: msg and success report the outcome, and obj carries one
 * ObjBean per entry with userName, imagePath, morningNumber, afternoonNumber, allNumber,
 * totalNumber, points, allPoint and todayRank. Unlike FrontStepInfo.ObjBean it has no id, userID,
 * date or link fields. Every member is a plain getter or setter with no logic.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

public class TeamMemberInfo {

    private String msg;
    private boolean success;
    /**
     * Null until setObj runs; the list reference is stored as given, not copied.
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
     * Fields are split: afternoonNumber and allNumber are declared here and the other seven at the
     * end of the class; unset ints read 0 and unset Strings null.
     */
    public static class ObjBean {

        private int afternoonNumber;
        private int allNumber;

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

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Declared after the accessors that use them, which Java allows because fields are visible
         * throughout the class body.
         */
        private int allPoint;
        private String imagePath;
        private int morningNumber;
        private int points;
        private int todayRank;
        private int totalNumber;
        private String userName;
    }
}
