/*
 * A response holder for the user's own activities: message, success flag and a list of entries
 * that reuse the activity list's entry fields.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 我参加的活动列表
 */
public class MyActivityInfo {

    private String msg;
    private boolean success;
    private List<ObjBean> obj;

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

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * 与活动列表的条目相同
     */
    public static class ObjBean extends ActivityListInfo.ObjBean {
    }
}
