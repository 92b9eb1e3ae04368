/*
 * Generic envelope whose data field holds a value of type T. Because the class is Serializable,
 * serializing an instance succeeds only when data is null or itself Serializable.
 */
package com.talnora.service.login.entity;

import java.io.Serializable;

/**
 * 登录服务接口的通用返回：{"code", "message", "data"}，data 的类型由 T 给出。
 */
public class EfunBaseEntity<T> implements Serializable {

    private String code;
    private String message;
    /**
     * Erased to Object at runtime; its actual class depends on the type the response was parsed
     * with.
     */
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EfunBaseEntity{code='" + code + "', message='" + message + "', data=" + data + "}";
    }
}
