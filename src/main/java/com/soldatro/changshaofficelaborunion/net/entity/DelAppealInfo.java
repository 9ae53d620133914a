/*
 * Carries a result message and a success flag.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 通用返回：是否成功及提示信息
 */
public class DelAppealInfo {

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
