/*
 * A response holder for message-wall posts: a success flag and a list of entries. Each entry has
 * an id, user name, picture, text content, creation time and zero or more image paths. Object
 * fields stay null until set.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 活动留言墙的留言列表
 */
public class ActivityMsgInfo {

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
     * One posted message. It is read through getters only; nothing here validates content or
     * images.
     */
    public static class ObjBean {

        private String id;
        private String userName;
        private String pic;
        private String content;
        /**
         * A primitive long, so a post with no time reads as 0.
         */
        private long createDate;
        /**
         * Null when the post has no images field, and possibly empty otherwise. Both cases must be
         * handled before counting or indexing.
         */
        private List<String> imagePaths;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public List<String> getImagePaths() {
            return imagePaths;
        }

        public void setImagePaths(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }
    }
}
