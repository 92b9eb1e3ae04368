/*
 * Wraps the single callback that an account-unbind operation reports to. The constructor sets it
 * once, and it is exposed only through a getter.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunUnbindAccountCallback;

/**
 * 解绑账号参数
 */
public class EfunUnbindAccountEntity {
    /**
     * Stored exactly as passed; a null argument is kept as null.
     */
    private EfunUnbindAccountCallback efunUnbindAccountCallback;

    public EfunUnbindAccountEntity(EfunUnbindAccountCallback efunUnbindAccountCallback) {
        this.efunUnbindAccountCallback = efunUnbindAccountCallback;
    }

    public EfunUnbindAccountCallback getEfunUnbindAccountCallback() {
        return efunUnbindAccountCallback;
    }

}
