/*
 * Carries a message and an attributes object holding the new head image path. There is no success
 * flag, so callers judge the outcome by msg or by whether attributes is present.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 修改头像的返回，attributes 中为新头像地址
 */
public class AlterImageInfo {

    private String msg;
    /**
     * May be null; getAttributes().getHeadImage() then throws NullPointerException.
     */
    private AttributesBean attributes;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public static class AttributesBean {

        private String headImage;

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }
    }
}
