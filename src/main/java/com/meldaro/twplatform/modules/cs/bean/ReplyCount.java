/*
 * Holds a status code and a count; the count is an int, so it reads 0 when not set.
 */
package com.meldaro.twplatform.modules.cs.bean;

/**
 * v2/cs_checkReplyCount.shtml 的返回：未读客服回复数
 */
public class ReplyCount {

    private String code;
    private int count;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "ReplyCount{code='" + code + "', count=" + count + "}";
    }
}
