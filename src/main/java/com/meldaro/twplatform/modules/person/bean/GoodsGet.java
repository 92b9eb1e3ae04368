/*
 * Maps the gift entry response. The two fields have no getters, so they can only be read through
 * toString.
 */
package com.meldaro.twplatform.modules.person.bean;

/**
 * v2/goods_get.shtml 的返回（礼物入口信息）
 */
public class GoodsGet {

    private String code;
    private String message;

    @Override
    public String toString() {
        return "GoodsGet{code='" + code + "', message='" + message + "'}";
    }
}
