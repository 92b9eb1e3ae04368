package com.talnora.google.base;

/**
 * {@link EfunFirebaseTemplate}各方法的参数基类
 */
public abstract class EfunFirebaseBean {
}
