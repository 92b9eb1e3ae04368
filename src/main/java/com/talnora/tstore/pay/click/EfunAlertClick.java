/*
 * Single no-argument hook; implementations decide what closing triggers.
 */
package com.talnora.tstore.pay.click;

/**
 * 提示框关闭
 */
public interface EfunAlertClick {

    void click();
}
