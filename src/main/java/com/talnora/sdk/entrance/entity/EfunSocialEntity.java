/*
 * Declares no fields or behaviour; it has only an empty public no-argument constructor.
 */
package com.talnora.sdk.entrance.entity;

/**
 * 社区参数
 */
public class EfunSocialEntity {

    public EfunSocialEntity() {
    }

}
