/*
 * Declares no fields; its only constructor takes no arguments and does nothing.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 系统设置参数
 */
public class EfunSettingEntity {

    public EfunSettingEntity() {
    }

}
