/*
 * Holds a quiz question list: a success flag and questions, each with a title, an answer string
 * and its own list of options. Options carry a sequence label and a text. Nothing in these classes
 * links the answer to an option, so any matching is left to callers.
 */
package com.soldatro.changshaofficelaborunion.net.entity;

import java.util.List;

/**
 * 军训答题题目列表
 */
public class QuestionInfo {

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

    public static class ObjBean {

        private String title;
        /**
         * The expected answer as a plain String; no check here ties it to any entry in
         * appQuestionOptionEntitys.
         */
        private String answer;
        private List<AppQuestionOptionEntitysBean> appQuestionOptionEntitys;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public List<AppQuestionOptionEntitysBean> getAppQuestionOptionEntitys() {
            return appQuestionOptionEntitys;
        }

        public void setAppQuestionOptionEntitys(List<AppQuestionOptionEntitysBean> appQuestionOptionEntitys) {
            this.appQuestionOptionEntitys = appQuestionOptionEntitys;
        }

        public static class AppQuestionOptionEntitysBean {

            /**
             * A String label rather than an int, so ordering options by it compares text, not
             * numbers: "10" sorts before "2".
             */
            private String seq;
            private String optionTitle;

            public String getSeq() {
                return seq;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public String getOptionTitle() {
                return optionTitle;
            }

            public void setOptionTitle(String optionTitle) {
                this.optionTitle = optionTitle;
            }
        }
    }
}
