/*
 * Maps the response that gives the newest gift's creation time in epoch milliseconds.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/gift_getMaxCreatedTime.shtml 的返回：最新礼包的创建时间 (epoch ms)
 */
public class GiftMaxCreatedTime {

    private String code;
    /**
     * This is a boxed Long, so a missing time stays null rather than 0; unboxing it into a long
     * without a check throws NullPointerException.
     */
    private Long result;

    public String getCode() {
        return code;
    }

    public Long getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GiftMaxCreatedTime{code='" + code + "', result=" + result + "}";
    }
}
