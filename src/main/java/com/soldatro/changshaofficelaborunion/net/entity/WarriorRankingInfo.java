/*
 * Holds a ranking reply: a success flag, an attributes block with the caller's own pass entry
 * (award times and pass rank), and a list of users. Each user has a name, unit, image path and
 * award times. Unlike the other ranking replies in this package, it has no message field, and all
 * its numbers are ints.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 勇士榜（通关排名）
 */
public class WarriorRankingInfo {

    private boolean success;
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
         * Null when the reply carries no pass entry for the caller; read its fields only after
         * checking.
         */
        private PassEntityBean passEntity;

        public PassEntityBean getPassEntity() {
            return passEntity;
        }

        public void setPassEntity(PassEntityBean passEntity) {
            this.passEntity = passEntity;
        }

        public static class PassEntityBean {

            private int awardTimes;
            /**
             * An int, so a caller with no rank reads 0 instead of null.
             */
            private int passRank;

            public int getAwardTimes() {
                return awardTimes;
            }

            public void setAwardTimes(int awardTimes) {
                this.awardTimes = awardTimes;
            }

            public int getPassRank() {
                return passRank;
            }

            public void setPassRank(int passRank) {
                this.passRank = passRank;
            }
        }
    }

    public static class ObjBean {

        private String userName;
        private String unitName;
        private String imagePath;
        /**
         * Same name and type as PassEntityBean.awardTimes, here given per listed user; 0 when
         * unset.
         */
        private int awardTimes;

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

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getAwardTimes() {
            return awardTimes;
        }

        public void setAwardTimes(int awardTimes) {
            this.awardTimes = awardTimes;
        }
    }
}
