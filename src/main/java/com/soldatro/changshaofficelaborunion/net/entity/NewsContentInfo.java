/*
 * A response holder for one news article: message, success flag and a single object. That object
 * holds title, content, summary, origin and creation time.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

/**
 * 新闻内容
 */
public class NewsContentInfo {

    private String msg;
    private boolean success;
    /**
     * A single object, unlike HomePageNewsInfo's list. Null when the article is missing.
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

        private String title;
        /**
         * Held as an unprocessed String. Whoever shows it decides how to render it.
         */
        private String content;
        private String summary;
        private String origin;
        /**
         * A primitive long, so a missing time reads 0. Formatting 0 as a date gives the epoch
         * instead of an error.
         */
        private long createDate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }
    }
}
