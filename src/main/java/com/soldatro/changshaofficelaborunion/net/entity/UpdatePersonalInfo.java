/*
 * Holds only a success flag and a message for a reply to a profile update; unset, isSuccess is
 * false and getMsg is null.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 更新个人信息的返回
 */
public class UpdatePersonalInfo {

    private String msg;
    private boolean success;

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
}
