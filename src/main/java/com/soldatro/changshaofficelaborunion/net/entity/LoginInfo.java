/*
 * The login response: message, success flag and a user object. The user object carries id, name,
 * telephone, account, picture, token, openId and a nested department holding only its name.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 登录返回的用户信息
 */
public class LoginInfo {

    private String msg;
    private boolean success;
    /**
     * Null on a failed login. Check isSuccess and null before reading the user fields.
     */
    private ObjBean obj;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String id;
        private String name;
        private String telephone;
        private String account;
        private String pic;
        /**
         * token and openId are held as plain Strings. Nothing here stores or refreshes them.
         */
        private String token;
        private String openId;
        /**
         * A nested object that may be null. getTSDepart().getDepartname() then throws
         * NullPointerException.
         */
        private TSDepartBean TSDepart;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public TSDepartBean getTSDepart() {
            return TSDepart;
        }

        public void setTSDepart(TSDepartBean TSDepart) {
            this.TSDepart = TSDepart;
        }

        /**
         * Holds only the department name, unlike DepartListInfo entries, which also carry an id.
         */
        public static class TSDepartBean {

            private String departname;

            public String getDepartname() {
                return departname;
            }

            public void setDepartname(String departname) {
                this.departname = departname;
            }
        }
    }
}
