/*
 * Wraps a single logout listener that is fixed at construction and returned unchanged by its
 * getter.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.EfunLogoutListener;

/**
 * 登出参数：登出回调
 */
public class EfunLogoutEntity {
    private EfunLogoutListener efunLogoutListener;

    public EfunLogoutEntity(EfunLogoutListener efunLogoutListener) {
        this.efunLogoutListener = efunLogoutListener;
    }

    public EfunLogoutListener getEfunLogoutListener() {
        return efunLogoutListener;
    }

    /**
     * The listener's own toString supplies the text, so the output depends on its implementation.
     */
    @Override
    public String toString() {
        return "EfunLogoutEntity{" +
                "efunLogoutListener=" + efunLogoutListener +
                "}";
    }
}
