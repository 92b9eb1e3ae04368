/*
 * Holds a status code and a message with getters only; toString prints both fields, showing absent
 * ones as null.
 */
package com.meldaro.twplatform.modules.cs.bean;

/**
 * v2/cs_create.shtml 的返回
 */
public class CsCreateResult {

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
        return "CsCreateResult{code='" + code + "', message='" + message + "'}";
    }
}
