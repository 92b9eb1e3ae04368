/*
 * Carries no data; creating an instance is the whole request.
 */
package com.talnora.sdk.entrance.entity;

/**
 * FAQ 参数
 */
public class EfunFaqEntity {

    public EfunFaqEntity() {
    }

}
