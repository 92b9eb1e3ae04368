/*
 * Maps the unread message counts. The nested ResultBean holds one int per category: event, guide
 * and notice.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/msg_getUnreadCount.shtml 的返回：各类未读消息数
 */
public class MsgUnreadCount {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        // The counts are not printed; only the code is.
        return "MsgUnreadCount{code='" + code + "'}";
    }

    public static class ResultBean {
        /**
         * Each count defaults to 0 when absent, so getResult() being null and every count being
         * zero are separate cases.
         */
        private int event;
        private int guide;
        private int notice;

        public int getEvent() {
            return event;
        }

        public int getGuide() {
            return guide;
        }

        public int getNotice() {
            return notice;
        }
    }
}
