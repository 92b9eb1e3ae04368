/*
 * Validates a change-password request and, if it passes, sends it through
 * LoginService.changePassword while a loading indicator shows. On the success code, the account is
 * saved locally with the new password and remember set to true before the view is told, so the
 * login form can fill it in later. Any other outcome hides the loading indicator and toasts either
 * the server message or the failure text.
 */
package com.talnora.tc.modules.change;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BasePresenter;

/**
 * 用旧密码修改密码，成功后更新本地保存的帐号
 */
public class ChangePresenter extends BasePresenter<ChangeContract.View> implements ChangeContract.Presenter {

    @Override
    public void changePassword(final String account, String oldPassword, final String newPassword, String againPassword) {
        // Each entry point and each callback begins with the isViewDetachView guard before it
        // touches mView.
        if (isViewDetachView()) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            mView.toast(getResourceString("e_twui4_t_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            mView.toast(getResourceString("e_twui4_t_account_oldpass_empty"));
            return;
        }
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(againPassword)) {
            mView.toast(getResourceString("e_twui4_t_newpass_empty"));
            return;
        }
        // The checks stop at the first failure. Example: "abc12" (5 characters) is rejected here
        // even when the confirmation matches, while 18 characters is still allowed.
        if (newPassword.length() < 6 || newPassword.length() > 18) {
            mView.toast(getResourceString("e_twui4_t_password_format"));
            return;
        }
        if (!newPassword.equals(againPassword)) {
            mView.toast(getResourceString("e_twui4_t_password_equal"));
            return;
        }
        mView.showLoading();
        LoginService.changePassword(mView.getAty(), account, oldPassword, newPassword, new EfunHttpRequestCallback<EfunBaseEntity>() {
            @Override
            public void onSuccess(EfunBaseEntity result) {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                // Only Constants.Result.RETURN_SUCCESS_E counts as success. The new password is
                // then saved with remember forced to true.
                if (Constants.Result.RETURN_SUCCESS_E.equals(result.getCode())) {
                    DataHelper.saveAccountInfo(mView.getAty(), account, newPassword, true);
                    mView.changeSucceed(account, newPassword);
                } else {
                    mView.toast(result.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                mView.toast(msg);
            }

            @Override
            public void onCancelled() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
            }
        });
    }
}
