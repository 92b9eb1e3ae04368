/*
 * Holds a status code and a message, with getters only; ReplyFragment treats code "1000" as
 * success and shows the message.
 */
package com.meldaro.twplatform.modules.cs.bean;

/**
 * 通用返回：回复、评分
 */
public class BaseResult {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseResult{code='" + code + "', message='" + message + "'}";
    }
}
