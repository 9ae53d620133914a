/*
 * A response holder for appeal types: a success flag and entries pairing a typename with a
 * typecode, both Strings.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 诉求类型列表
 */
public class AppealTypeInfo {

    private boolean success;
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

    /**
     * Typename and typecode are kept together in one entry, so a selection by name can submit its
     * matching code.
     */
    public static class ObjBean {

        private String typename;
        private String typecode;

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }
    }
}
