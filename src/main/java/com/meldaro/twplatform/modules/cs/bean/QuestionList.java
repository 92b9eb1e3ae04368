/*
 * Holds one page of question summaries. ReplyFragment appends each page's result to its lists and
 * compares the row count with its page size to decide whether more pages exist.
 */
package com.meldaro.twplatform.modules.cs.bean;

import java.util.List;

/**
 * v2/cs_getNewOldQuestionList.shtml 的返回：问题列表
 */
public class QuestionList {

    private String code;
    private String message;
    /**
     * A null result is treated by ReplyFragment as a page with zero rows.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "QuestionList{code='" + code + "', result=" + result + "}";
    }

    public static class ResultBean {
        private String tgppid;
        private String questionsTitle;
        /** yyyy-MM-dd HH:mm:ss */
        private String modifiedTime;

        public String getTgppid() {
            return tgppid;
        }

        public String getQuestionsTitle() {
            return questionsTitle;
        }

        public String getModifiedTime() {
            return modifiedTime;
        }

        @Override
        public String toString() {
            // Prints the id and title joined by a colon, and is used inside the list's toString.
            return tgppid + ":" + questionsTitle;
        }
    }
}
