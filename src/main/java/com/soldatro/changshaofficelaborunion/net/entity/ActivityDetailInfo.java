/*
 * A response holder for one activity's details: a success flag plus a list of entries. Each entry
 * carries text fields for name, memo, activity rule, person rule, team rule, award way and
 * background. There are only plain getters and setters with no checks. Unset object fields stay
 * null and the flag stays false.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 活动详情：obj 中第一条为活动介绍与各项规则
 */
public class ActivityDetailInfo {

    private boolean success;
    /**
     * This can be null or empty when the response lacks it. Check size before reading the first
     * entry.
     */
    private List<ObjBean> obj;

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
     * One detail record. Every field is an optional String, so any getter may return null.
     */
    public static class ObjBean {

        private String name;
        private String memo;
        /**
         * The rule texts in activityRule, personRule and teamRule are kept apart, so each can be
         * shown under its own heading.
         */
        private String activityRule;
        private String personRule;
        private String teamRule;
        private String awardWay;
        /**
         * Kept as a String like the other fields; nothing here checks or converts its format.
         */
        private String background;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getActivityRule() {
            return activityRule;
        }

        public void setActivityRule(String activityRule) {
            this.activityRule = activityRule;
        }

        public String getPersonRule() {
            return personRule;
        }

        public void setPersonRule(String personRule) {
            this.personRule = personRule;
        }

        public String getTeamRule() {
            return teamRule;
        }

        public void setTeamRule(String teamRule) {
            this.teamRule = teamRule;
        }

        public String getAwardWay() {
            return awardWay;
        }

        public void setAwardWay(String awardWay) {
            this.awardWay = awardWay;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
