/*
 * Callback for the login flow, told of either cancellation or success.
 */
package com.talnora.tc.entrance;

import com.talnora.service.login.entity.LoginResultEntity;

public interface OnLoginListener {
    void onCancel();

    void onSuccess(LoginResultEntity loginResultEntity);
}
