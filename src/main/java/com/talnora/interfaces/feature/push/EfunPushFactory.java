/*
 * Declares the push implementation types; DEFAULT is the only one.
 */
package com.talnora.interfaces.feature.push;

/**
 * push实现类型，由{@link PushConfig}映射到类名
 */
public class EfunPushFactory {

    public enum PushType {
        DEFAULT
    }
}
