/*
 * Maps the response to a send-verification-code request: a status code and message, both readable
 * and both printed by toString.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * 发送验证码的返回
 */
public class SendVcode {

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
        return "SendVcode{code='" + code + "', message='" + message + "'}";
    }
}
