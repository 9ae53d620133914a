/*
 * Holds a reply with a success flag and one attribute, testPoint, as a String.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 当前是否可以答题：attributes 中 testPoint 为 "0" 时不可答题
 */
public class TestTimeInfo {

    private boolean success;
    private AttributesBean attributes;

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

    public static class AttributesBean {

        /**
         * Kept as a String, so "0" and a numeric zero are different values; null when the
         * attribute is missing.
         */
        private String testPoint;

        public String getTestPoint() {
            return testPoint;
        }

        public void setTestPoint(String testPoint) {
            this.testPoint = testPoint;
        }
    }
}
