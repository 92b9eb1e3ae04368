/*
 * Drives the password-recovery screen through three server calls: looking up an account's bind
 * information, requesting a verification code by email or phone, and submitting a new password
 * together with that code. Each method checks that the view is still attached before it starts,
 * shows a loading indicator, and sends the request through LoginService with an anonymous
 * callback. Every callback checks attachment again before touching mView, because the view can
 * detach while a request is in flight. A response counts as success only when its code equals
 * "e1000"; any other code has its server message shown as a toast.
 */
package com.talnora.tc.modules.retrievepass;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.util.LogUtil;

/**
 * 找回密码presenter
 */
public class RetrievePassPresenter extends BasePresenter<RetrieveContract.View> implements RetrieveContract.Presenter {

    /**
     * 获取 账号绑定信息
     */
    @Override
    public void checkBindState(String account) {
        // Returning here keeps mView from being used after the screen has gone; no request is sent
        // and no loading indicator is shown.
        if (isViewDetachView()) {return;}

        mView.showLoading();
        LoginService.getUserInfoByUsername(mView.getAty(), account, new EfunHttpRequestCallback<EfunBaseEntity<BindMessageBean>>() {
            @Override
            public void onSuccess(EfunBaseEntity<BindMessageBean> result) {
                if (isViewDetachView()) { return; }
                // Only this method checks the boolean from hideLoading: when it returns false the
                // callback stops and the result is ignored. The other methods ignore that value.
                if (!mView.hideLoading()) { return; }
                // A null result still leaves the loading indicator hidden by the line above, but
                // nothing else is shown to the user.
                if (result == null) { return; }
                // The bind data reaches the view only on the success code; any other code is
                // logged and its server message is toasted.
                if ("e1000".equals(result.getCode())){
                    mView.handleBindState(result.getData());
                } else {
                    LogUtil.e("checkBindState fail : " + result.getMessage());
                    mView.toast(result.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                // Transport failures follow the same detach and hideLoading checks as success,
                // then toast the failure text.
                if (isViewDetachView()) { return; }
                if (!mView.hideLoading()) { return; }
                mView.toast(msg);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * 获取验证码
     * @param accountLoginid 用户绑定邮箱或联系方式
     * @param type 验证方式(0-邮箱 1-电话)
     */
    @Override
    public void getVerificationCode(String accountLoginid, String type, String countryCode) {
        // The loading indicator is shown before the type is checked.
        if (isViewDetachView()) {return;}
        mView.showLoading();
        // The numeric type maps to the channel string the service expects: "0" sends "email" and
        // "1" sends "phone". Any other value sends no request.
        if ("0".equals(type)){ // 邮箱验证
            LoginService.updatePasswordVerifyCode(mView.getAty(), accountLoginid, "email", new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onSuccess(EfunBaseEntity result) {
                    if (isViewDetachView()) { return; }
                    mView.hideLoading();
                    // The loading indicator is hidden before the null check, so a null result only
                    // clears the spinner.
                    if (result == null) { return; }
                    if ("e1000".equals(result.getCode())){
                        // Success does not return the code itself; the view only tells the user
                        // that a code was sent.
                        mView.toastVerificationCode();
                    } else {
                        mView.toast(result.getMessage());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (isViewDetachView()) { return; }
                    mView.hideLoading();
                    mView.toast(msg);
                }

                // Unlike checkBindState, a cancelled request here clears the loading indicator.
                @Override
                public void onCancelled() {
                    if (isViewDetachView()) { return; }
                    mView.hideLoading();
                }
            });
        } else if ("1".equals(type)) {
            // 电话验证
            LoginService.updatePasswordVerifyCode(mView.getAty(), accountLoginid, "phone", new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onSuccess(EfunBaseEntity result) {
                    if (isViewDetachView()) { return; }
                    mView.hideLoading();
                    if (result == null) { return; }
                    if ("e1000".equals(result.getCode())){
                        mView.toastVerificationCode();
                    } else {
                        mView.toast(result.getMessage());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (isViewDetachView()) { return; }
                    mView.hideLoading();
                    mView.toast(msg);
                }

                @Override
                public void onCancelled() {
                    if (isViewDetachView()) { return; }
                    mView.hideLoading();
                }
            });
        }
    }

    /**
     * 修改密码
     */
    @Override
    public void changePassword(final String accountLoginid, final String accountPass1, final String accountPass2, String verificationTicket, final String verificationCode) {
        // Validation runs in a fixed order (account, code, both passwords present, length, match).
        // The first check that fails toasts and returns before any loading indicator or request.
        if (isViewDetachView()) {return;}

        if(TextUtils.isEmpty(accountLoginid)){
            mView.toast(getResourceString("e_twui4_t_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            mView.toast(getResourceString("e_twui4_t_verify_empty"));
            return;
        }
        if (TextUtils.isEmpty(accountPass1) || TextUtils.isEmpty(accountPass2)){
            mView.toast(getResourceString("e_twui4_t_password_empty"));
            return;
        }
        // Length is checked on the first entry only, from 6 to 18 characters inclusive. For
        // example, "abc12" (5) is rejected and an 18-character password passes. The second entry
        // is covered by the equality check that follows.
        if (accountPass1.length() < 6 || accountPass1.length() > 18) {
            mView.toast(getResourceString("e_twui4_t_password_format"));
            return;
        }
        if (!accountPass1.equals(accountPass2)) {
            mView.toast(getResourceString("e_twui4_t_password_equal"));
            return;
        }
        mView.showLoading();
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        long curTime = System.currentTimeMillis();//当前时间毫秒数
        String token = curTime + "";
        String value = EfunResConfiguration.getAppKey(mView.getAty()) + token + accountLoginid + verificationCode + accountPass1 + gameCode + verificationTicket;
        String sign = EfunStringUtil.toMd5(value, false);

        // The request carries the login id, the first password entry and the verification code.
        LoginService.changePasswordByCaptcha(mView.getAty(), accountLoginid, accountPass1, verificationCode, new EfunHttpRequestCallback<EfunBaseEntity>() {
            @Override
            public void onSuccess(EfunBaseEntity result) {
                if (isViewDetachView()) { return; }
                mView.hideLoading();
                if (result == null) { return; }
                if ("e1000".equals(result.getCode())){
                    // The new credentials are saved with the flag set to true before
                    // changeSucceed, so stored account data already matches when the view reacts.
                    DataHelper.saveAccountInfo(mView.getAty(), accountLoginid, accountPass1, true);
                    mView.changeSucceed(accountLoginid, accountPass1);
                } else {
                    mView.toast(result.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (isViewDetachView()) { return; }
                mView.hideLoading();
                mView.toast(msg);
            }

            @Override
            public void onCancelled() {
                if (isViewDetachView()) {return;}
                mView.hideLoading();
            }
        });
    }
}
