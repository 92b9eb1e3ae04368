/*
 * Runs third-party binding and login against LoginService. setThirdAccount records the identity,
 * and bind validates the platform account and password before calling bindAccount; on a success
 * code it saves the account locally and reports bindSucceed. login calls thirdLogin and turns a
 * successful EfunLoginBean into a LoginResultEntity for loginSucceed. Every entry point and
 * network callback returns early when the view is detached, and loading is shown before each
 * request and hidden when it completes.
 */
package com.talnora.tc.modules.third;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BasePresenter;

/**
 * 第三方帐号(fb/google/baha/mac)绑定平台帐号，绑定后以该第三方帐号登录
 */
public class ThirdPresenter extends BasePresenter<ThirdBindContract.View> implements ThirdBindContract.Presenter {
    /**
     * Identity to bind, set by setThirdAccount; only bind reads these, while login takes its pair
     * as parameters.
     */
    private String mThirdId;
    private String mThirdPlate;

    /**
     * 要绑定的第三方帐号，bind 之前设置
     */
    public void setThirdAccount(String thirdId, String thirdPlate) {
        mThirdId = thirdId;
        mThirdPlate = thirdPlate;
    }

    @Override
    public void bind(final String accountLoginid, final String accountPass1, String accountPass2) {
        if (isViewDetachView()) {
            return;
        }
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty fields, account pattern, reserved prefix, password length, password match, then
        // the stored identity.
        if (TextUtils.isEmpty(accountLoginid) || TextUtils.isEmpty(accountPass1)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
            return;
        }
        // The account must be a letter followed by 5 to 17 word characters, 6 to 18 in total:
        // "player01" passes, while "1player" and "abc" fail.
        if (!accountLoginid.matches("^[a-zA-Z]\\w{5,17}$")) {
            mView.toast(getResourceString("e_twui4_t_account_format"));
            return;
        }
        // Lowercased names starting with efun or yh plus at least one more character are refused;
        // for example "EfunKing" becomes "efunking" and is rejected. The 46-character upper bound
        // never limits accounts that already passed the 18-character pattern.
        if (accountLoginid.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
            mView.toast(getResourceString("e_twui4_t_account_format2"));
            return;
        }
        // Length is counted in chars, 6 to 18 inclusive: 6 and 18 pass, 5 and 19 fail.
        if (accountPass1.length() < 6 || accountPass1.length() > 18) {
            mView.toast(getResourceString("e_twui4_t_password_format"));
            return;
        }
        if (!accountPass1.equals(accountPass2)) {
            mView.toast(getResourceString("e_twui4_t_password_equal"));
            return;
        }
        if (TextUtils.isEmpty(mThirdId) || TextUtils.isEmpty(mThirdPlate)) {
            mView.toast(getResourceString("e_twui4_t_tbind_type"));
            return;
        }
        mView.showLoading();
        LoginService.bindAccount(mView.getAty(), mThirdId, "", "", accountPass1, accountLoginid, mThirdPlate,
                DataHelper.getPartnerName(mView.getAty()), DataHelper.getAdvertisersName(mView.getAty()), "", "", "",
                new EfunHttpRequestCallback<EfunBaseEntity>() {
                    @Override
                    public void onSuccess(EfunBaseEntity result) {
                        if (isViewDetachView()) {
                            return;
                        }
                        mView.hideLoading();
                        if (Constants.Result.RETURN_SUCCESS_E.equals(result.getCode())) {
                            // Only a response code equal to RETURN_SUCCESS_E counts as success;
                            // the account and password are then saved locally before the view is
                            // told.
                            DataHelper.saveAccountInfo(mView.getAty(), accountLoginid, accountPass1, true);
                            mView.bindSucceed(accountLoginid, accountPass1);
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

    @Override
    public void login(final String thirdId, final String thirdPlate) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        LoginService.thirdLogin(mView.getAty(), thirdPlate, thirdId, "", "",
                DataHelper.getAdvertisersName(mView.getAty()), DataHelper.getPartnerName(mView.getAty()),
                new EfunHttpRequestCallback<EfunLoginBean>() {
                    @Override
                    public void onSuccess(EfunLoginBean bean) {
                        if (isViewDetachView()) {
                            return;
                        }
                        // Loading is hidden before the result is checked, so both the success and
                        // the error branch leave it hidden.
                        mView.hideLoading();
                        // Success needs the success code, a non-null data object and a non-empty
                        // session token; anything else only toasts the server message.
                        if (Constants.Result.RETURN_SUCCESS_E.equals(bean.getCode()) && bean.getData() != null
                                && !TextUtils.isEmpty(bean.getData().getSessionToken())) {
                            DataHelper.saveAutoLoginType(mView.getAty(), thirdPlate, thirdId);
                            // Copies code, message, token, event and status from the bean, and
                            // adds the login type and third-party id the caller passed.
                            final LoginResultEntity result = new LoginResultEntity();
                            result.setCode(bean.getCode());
                            result.setMessage(bean.getMessage());
                            result.setLoginType(thirdPlate);
                            result.setSessionToken(bean.getData().getSessionToken());
                            result.setEvent(bean.getData().getEvent());
                            result.setStatus(bean.getData().getStatus());
                            result.setThirdPlateId(thirdId);
                            if (!TextUtils.isEmpty(bean.getData().getRefundTip())) {
                                // With a refund tip, loginSucceed waits for the toast's callback,
                                // and detachment is checked again there because the view may be
                                // gone by then.
                                mView.toast(bean.getData().getRefundTip(), new BaseFragment.ToastCallback() {
                                    @Override
                                    public void callback() {
                                        if (!isViewDetachView()) {
                                            mView.loginSucceed(result);
                                        }
                                    }
                                });
                            } else {
                                mView.loginSucceed(result);
                            }
                        } else {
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
                });
    }
}
