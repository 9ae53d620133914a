/*
 * Holds a reply with a success flag, one ActivityTeamEntity as obj, and an attributes block
 * carrying a single arrival point string. Unlike ResultDTO, obj here is one object rather than a
 * list, and attributes is a typed bean rather than a map.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 团队步数信息：obj 为所在团队，attributes 中有到达站点
 */
public class ResultTeamDTO {

    private boolean success;
    private ActivityTeamEntity obj;
    private AttributesBean attributes;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ActivityTeamEntity getObj() {
        return obj;
    }

    public void setObj(ActivityTeamEntity obj) {
        this.obj = obj;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public static class AttributesBean {

        /**
         * Text rather than a number; null when absent.
         */
        private String arrivalPoint;

        public String getArrivalPoint() {
            return arrivalPoint;
        }

        public void setArrivalPoint(String arrivalPoint) {
            this.arrivalPoint = arrivalPoint;
        }
    }
}
