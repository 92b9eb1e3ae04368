/*
 * Read-only code and message holder, with no setters or constructor that assign them.
 */
package com.talnora.google.base;

/**
 * Firebase后台接口的公共返回字段
 */
public class EfunBaseBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
