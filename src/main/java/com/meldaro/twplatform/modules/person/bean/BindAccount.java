/*
 * Holds the status code and message of an account binding call, with getters only and a toString
 * that prints both.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * 绑定账号的返回
 */
public class BindAccount {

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
        return "BindAccount{code='" + code + "', message='" + message + "'}";
    }
}
