/*
 * Holds one question's text and creation time plus its replies in list order. ReplyFragment
 * renders the question first and then each ReplyBean, using replyFrom for the label and score to
 * decide whether the rating buttons show.
 */
package com.meldaro.twplatform.modules.cs.bean;

import java.util.List;

/**
 * v2/cs_getDetailById.shtml 的返回：问题内容及客服/玩家的回复
 */
public class QuestionDetail {

    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints only code and message; the question and its replies are left out.
        return "QuestionDetail{code='" + code + "', message='" + message + "'}";
    }

    public static class ResultBean {
        private String theQuestions;
        private String createdTime;
        /**
         * May be null; ReplyFragment checks it before iterating.
         */
        private List<ReplyBean> replies;

        public String getTheQuestions() {
            return theQuestions;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public List<ReplyBean> getReplies() {
            return replies;
        }
    }

    public static class ReplyBean {
        /**
         * Sent back with a rating to identify which reply is being rated.
         */
        private String tcspid;
        private String replyContent;
        /** "cs" 客服回复，"user" 玩家追问 */
        private String replyFrom;
        private String createdTime;
        /** 玩家对客服回复的评分，未评为空 */
        private String score;

        public String getTcspid() {
            return tcspid;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyFrom() {
            return replyFrom;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getScore() {
            return score;
        }
    }
}
