/*
 * Runtime exception for a wrong object type; its message names the expected class and either the
 * actual class or "null".
 */
package com.talnora.google.utils;

/**
 * 传入对象类型不符
 */
public class EfunReferenceObjectException extends RuntimeException {

    public EfunReferenceObjectException(Class<?> expected, Object actual) {
        super("need " + expected.getName() + " but got " + (actual == null ? "null" : actual.getClass().getName()));
    }
}
