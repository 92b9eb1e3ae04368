/*
 * Holds the code and message returned when an email is bound with a verification code; the fields
 * have no setters and are only read through the getters and toString.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * 邮箱验证码绑定的返回
 */
public class BindEmailByVcode {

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
        return "BindEmailByVcode{code='" + code + "', message='" + message + "'}";
    }
}
