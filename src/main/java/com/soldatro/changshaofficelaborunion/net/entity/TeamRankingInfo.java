/*
 * Holds a team ranking reply: a success flag and message, an attributes block describing the
 * caller's own team, and a list of ranked teams. The caller's team and the listed teams are
 * separate types. The caller's team has a yesterday rank, and each listed team has a department
 * name; both carry a name and an int team point.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 团队昨日排名
 */
public class TeamRankingInfo {

    /**
     * msg and success have getters but no setters in this class, so they keep null and false
     * unless written directly.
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

        /**
         * Null when the attributes carry no team, so reading its name or rank needs a null check.
         */
        private ActivityTeamEntityBean activityTeamEntity;

        public ActivityTeamEntityBean getActivityTeamEntity() {
            return activityTeamEntity;
        }

        public void setActivityTeamEntity(ActivityTeamEntityBean activityTeamEntity) {
            this.activityTeamEntity = activityTeamEntity;
        }

        public static class ActivityTeamEntityBean {

            private String name;
            private int teamPoint;
            /**
             * An int, so an absent rank reads as 0 rather than null.
             */
            private int teamYesterdayRank;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTeamPoint() {
                return teamPoint;
            }

            public void setTeamPoint(int teamPoint) {
                this.teamPoint = teamPoint;
            }

            public int getTeamYesterdayRank() {
                return teamYesterdayRank;
            }

            public void setTeamYesterdayRank(int teamYesterdayRank) {
                this.teamYesterdayRank = teamYesterdayRank;
            }
        }
    }

    public static class ObjBean {

        private String name;
        /**
         * The department for each listed team; the caller's own team type has no such field.
         */
        private String departname;
        private int teamPoint;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDepartname() {
            return departname;
        }

        public void setDepartname(String departname) {
            this.departname = departname;
        }

        public int getTeamPoint() {
            return teamPoint;
        }

        public void setTeamPoint(int teamPoint) {
            this.teamPoint = teamPoint;
        }
    }
}
