/*
 * Holds a list of entries that each carry only a title; the list and each title stay null until
 * their setters run, and the getter returns the stored list itself.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 时政法律、维权指南文章列表
 */
public class PoliticsLawInfo {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
