/*
 * Creates objects by class name through reflection, using the no-argument constructor. Any failure
 * becomes a logged error and a null result.
 */
package com.talnora.interfaces.common;

import com.talnora.core.tools.EfunLogUtil;

/**
 * 工厂基类：按类名反射创建实现
 */
public class BaseFactory {

    /**
     * 新建 className 的实例；类不存在或无法创建时返回 null。
     */
    protected Object invoke(String className) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            EfunLogUtil.logE("BaseFactory", "create " + className + " failed: " + e);
            return null;
        }
    }
}
