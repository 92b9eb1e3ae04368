/*
 * Maps the gift status response, whose int result is the count of serials not yet viewed; a
 * missing count reads as 0.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/gift_handleGiftStatus.shtml 的返回：未查看的序列号数
 */
public class GiftHandleGiftStatus {

    private String code;
    private int result;

    public String getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GiftHandleGiftStatus{code='" + code + "', result=" + result + "}";
    }
}
