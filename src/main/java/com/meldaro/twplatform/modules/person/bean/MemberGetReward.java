/*
 * Maps the check-in response. The nested ResultBean holds the running count of check-in days and
 * whether today's check-in carries a gift.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/member_getReward.shtml 的返回：签到结果
 */
public class MemberGetReward {

    private String code;
    /**
     * message has no getter and is visible only through toString.
     */
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "MemberGetReward{code='" + code + "', message='" + message + "'}";
    }

    public static class ResultBean {
        private int signinDays;
        private boolean isTodayHasSigninGift;

        public int getSigninDays() {
            return signinDays;
        }

        /**
         * The getter name is built from the field name isTodayHasSigninGift, which gives the
         * doubled "isIs" prefix.
         */
        public boolean isIsTodayHasSigninGift() {
            return isTodayHasSigninGift;
        }
    }
}
