/*
 * A response holder for departments: a success flag and entries pairing an id with a departname.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 部门列表
 */
public class DepartListInfo {

    private boolean success;
    /**
     * Null when absent. Pickers built from it should treat null as an empty list.
     */
    private List<ObjBean> obj;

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

    public static class ObjBean {

        private String id;
        private String departname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDepartname() {
            return departname;
        }

        public void setDepartname(String departname) {
            this.departname = departname;
        }
    }
}
