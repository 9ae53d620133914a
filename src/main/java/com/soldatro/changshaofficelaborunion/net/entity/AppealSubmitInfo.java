/*
 * Has getters only, so msg and success stay null and false unless set by reflection.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 诉求提交的返回：是否成功及提示信息
 */
public class AppealSubmitInfo {

    private String msg;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
