/*
 * The password change result: a message and a success flag, which defaults to false.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 修改密码的返回
 */
public class ChangePasswordInfo {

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
