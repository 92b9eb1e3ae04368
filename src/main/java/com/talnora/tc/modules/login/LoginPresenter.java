/*
 * Checks and submits account logins and registrations through LoginService, and fetches captcha
 * images. Both requests share LoginCallback. On the success code with data, it saves the account,
 * records the efun platform as the auto-login type, builds a LoginResultEntity and hands it to the
 * view, after any refund-tip toast has ended. A NEED_CAPTCHA reply shows the captcha row and
 * fetches an image for the same account; other codes are toasted. Login only checks for empty
 * fields, while registration also checks the account and password format.
 */
package com.talnora.tc.modules.login;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.service.LoginConstants;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.util.LogUtil;

/**
 * 平台帐号登录与注册
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void login(final String account, final String password, String captcha, final boolean rememberPwd) {
        if (isViewDetachView()) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            mView.toast(getResourceString("e_twui4_t_account_empty"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mView.toast(getResourceString("e_twui4_t_password_empty"));
            return;
        }
        mView.showLoading();
        // The captcha is passed as given (an empty string while its row is hidden), followed by an
        // empty string argument, then the advertiser and partner names from DataHelper.
        LoginService.login(mView.getAty(), account, password, captcha, "",
                DataHelper.getAdvertisersName(mView.getAty()), DataHelper.getPartnerName(mView.getAty()),
                new LoginCallback(account, password, rememberPwd));
    }

    @Override
    public void register(final String account, final String password) {
        if (isViewDetachView()) {
            return;
        }
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
            return;
        }
        // The account must be a letter followed by 5 to 17 word characters, 6 to 18 in all.
        // Example: "a12345" passes, while "1abcde" and "abc" fail.
        if (!account.matches("^[a-zA-Z]\\w{5,17}$")) {
            mView.toast(getResourceString("e_twui4_t_account_format"));
            return;
        }
        // Names that start with efun or yh, in any case, are refused. Example: "EfunPlayer" passes
        // the format above but is rejected here, while "efun" alone already failed above for being
        // too short.
        if (account.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
            mView.toast(getResourceString("e_twui4_t_account_format2"));
            return;
        }
        // Password length must be 6 to 18 inclusive, counted on the string as passed in.
        if (password.length() < 6 || password.length() > 18) {
            mView.toast(getResourceString("e_twui4_t_password_format"));
            return;
        }
        mView.showLoading();
        // Registration always remembers the password, because its callback is built with
        // rememberPwd true.
        LoginService.register(mView.getAty(), account, password, "",
                DataHelper.getAdvertisersName(mView.getAty()), DataHelper.getPartnerName(mView.getAty()),
                new LoginCallback(account, password, true));
    }

    @Override
    public void getCaptcha(String account) {
        if (isViewDetachView()) {
            return;
        }
        // A failure is only logged and a cancel is ignored, so the previous image stays on screen.
        LoginService.getCaptcha(mView.getAty(), account, new EfunHttpRequestCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                if (isViewDetachView()) {
                    return;
                }
                mView.loadCaptcha(result);
            }

            @Override
            public void onFailed(String msg) {
                LogUtil.e("getCaptcha onFailed : " + msg);
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * 登录与注册的结果处理相同：成功后保存帐号并记为efun自动登录方式
     */
    private class LoginCallback implements EfunHttpRequestCallback<EfunLoginBean> {
        /**
         * Captured for each request, so the values saved on success are the ones that were
         * submitted, not whatever the form holds by then.
         */
        private final String account;
        private final String password;
        private final boolean rememberPwd;

        LoginCallback(String account, String password, boolean rememberPwd) {
            this.account = account;
            this.password = password;
            this.rememberPwd = rememberPwd;
        }

        @Override
        public void onSuccess(EfunLoginBean bean) {
            if (isViewDetachView()) {
                return;
            }
            mView.hideLoading();
            // Success needs both the success code and a non-null data part. A success code with
            // null data falls through to the later branches.
            if (Constants.Result.RETURN_SUCCESS_E.equals(bean.getCode()) && bean.getData() != null) {
                // Storage happens before the view is told, so the account is saved even if the
                // refund-tip toast never completes.
                DataHelper.saveAccountInfo(mView.getAty(), account, password, rememberPwd);
                DataHelper.saveAutoLoginType(mView.getAty(), Constants.Platform.EFUN, "");
                final LoginResultEntity result = new LoginResultEntity();
                result.setCode(bean.getCode());
                result.setMessage(bean.getMessage());
                result.setLoginType(Constants.Platform.EFUN);
                result.setSessionToken(bean.getData().getSessionToken());
                result.setEvent(bean.getData().getEvent());
                result.setStatus(bean.getData().getStatus());
                // 有退款提示时先显示提示，结束后再登录
                if (!TextUtils.isEmpty(bean.getData().getRefundTip())) {
                    mView.toast(bean.getData().getRefundTip(), new BaseFragment.ToastCallback() {
                        @Override
                        public void callback() {
                            // The tip's callback runs later, so the guard is checked again before
                            // the result is delivered.
                            if (!isViewDetachView()) {
                                mView.loginSucceed(result);
                            }
                        }
                    });
                } else {
                    mView.loginSucceed(result);
                }
            } else if (LoginConstants.ResponseCode.NEED_CAPTCHA.equals(bean.getCode())) {
                // 需要图形验证码
                mView.toast(bean.getMessage());
                mView.showCaptcha();
                getCaptcha(account);
            } else {
                LogUtil.i("login", bean.getMessage());
                mView.toast(bean.getMessage());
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
    }
}
