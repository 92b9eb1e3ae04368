/*
 * Holds no fields, so every instance is interchangeable with any other.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 按开关获取网页地址的参数
 */
public class EfunGetURLBySwitchEntity {

    public EfunGetURLBySwitchEntity() {
    }

}
