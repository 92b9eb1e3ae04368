/*
 * Runs the flow that binds a phone number or an email to an account: it looks up the account,
 * requests a verification code, then submits that code to bind. getVerificationCode fetches the
 * account's current binding first. For a phone it then calls checkBindCount before
 * requestVerificationCode; for an email it goes straight to requestVerificationCode. bind sends
 * the code the user received. checkPhoneArea is a separate request that loads the area list into
 * the view. Most callbacks return early when isViewDetachView() is true, because the view may be
 * gone by the time a network reply arrives.
 */
package com.talnora.tc.modules.bind;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.BindCountBean;
import com.talnora.service.login.entity.BindMessageBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.PhoneAreaResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for BindContract.View; mView and isViewDetachView come from BasePresenter, and every
 * public method checks detachment before touching mView.
 */
public class BindPresenter extends BasePresenter<BindContract.View> implements BindContract.Presenter {

    @Override
    public void checkPhoneArea() {
        // Returns before any use of mView, so no request is built for a detached view.
        if (isViewDetachView()) return;

        // All values go as POST form parameters to the platform domain built below.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("platform", "tn");
        paramsMap.put("language", EfunResConfiguration.getSDKLanguage(mView.getAty()));
        paramsMap.put("type", "area");
        paramsMap.put("eid", EfunLocalUtil.getEfunUUid(mView.getAty()));
        paramsMap.put("accessToken", EfunResConfiguration.getSDKLoginReturnData());
        paramsMap.put("packageVersion", "6.4.6");
        paramsMap.put("version", "android");
        // If the package lookup throws, the stack trace is printed and the request is still sent,
        // just without a versionCode entry.
        try {
            paramsMap.put("versionCode", String.valueOf(mView.getAty().getPackageManager().getPackageInfo(mView.getAty().getPackageName(), 0).versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequestClient.newCall(new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getPlatformUrl(mView.getAty()))
                .interfaceAddr("area/listHotAndAllArea.shtml")
                .params(paramsMap)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply can arrive after the view detached, so it is checked again
                        // here and not only before sending.
                        if (isViewDetachView()) return;
                        LogUtil.logJson("checkPhoneArea", result);
                        PhoneAreaResponse response = GsonUtil.getGson().fromJson(result, PhoneAreaResponse.class);
                        // Both "1000" and "e1000" count as success. Any other code, or a null
                        // parse result such as from an empty body, leaves the view untouched with
                        // no message.
                        if (response != null && ("1000".equals(response.getCode()) || "e1000".equals(response.getCode()))) {
                            mView.setPhoneArea(response);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }).build(), mView.getAty(), HttpRequestClient.Request.POST, false).execute();
    }

    @Override
    public void getVerificationCode(String account, String password, final String bindType, final String bindValue) {
        if (isViewDetachView()) return;
        // The password is only checked for emptiness here; it is not passed on to the lookup or to
        // the later requests.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
            return;
        }

        if (TextUtils.isEmpty(bindValue)) {
            mView.toast(getResourceString("e_twui4_t_phone_email_empty"));
            return;
        }

        // The loading shown here is hidden in the callback; checkBindCount and
        // requestVerificationCode each show it again for their own request.
        mView.showLoading();
        // The account is copied into a final local so the anonymous callback can capture it.
        final String finalAccount = account;
        LoginService.getUserInfoByUsername(mView.getAty(), account, new EfunHttpRequestCallback<EfunBaseEntity<BindMessageBean>>() {

            @Override
            public void onSuccess(EfunBaseEntity<BindMessageBean> response) {
                // When hideLoading() returns false the response is dropped and nothing is shown.
                if (isViewDetachView() || !mView.hideLoading()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                BindMessageBean data = response.getData();
                if ("e1000".equals(response.getCode()) && data != null) {
                    // Example: bindType "1" with isBindEfun() true and telephone set calls
                    // hasBind("1", telephone) and requests no code. If either condition fails, it
                    // moves on to the bind-count check for bindValue.
                    if ("1".equals(bindType)) {
                        if (data.isBindEfun() && !TextUtils.isEmpty(data.getTelephone())) {
                            mView.hasBind("1", data.getTelephone());
                        } else {
                            checkBindCount(finalAccount, "1", bindValue);
                        }
                    } else if ("0".equals(bindType)) {
                        if (data.isBindEfun() && !TextUtils.isEmpty(data.getEmail())) {
                            mView.hasBind("0", data.getEmail());
                        } else {
                            // The email route skips the count check and passes "" as the phone, so
                            // requestVerificationCode takes its email branch.
                            requestVerificationCode(finalAccount, "", bindValue);
                        }
                    }
                } else {
                    // Reached for any code other than "e1000" or for null data; the server's
                    // message is shown as is.
                    LogUtil.e("checkBindState fail : " + response.getMessage());
                    mView.toast(response.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                if (isViewDetachView() || !mView.hideLoading()) {
                    return;
                }

                mView.toast(error);
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * Maps type to a phone/email pair, where exactly one side carries value. Example: type "1",
     * value "0912" gives phone "0912" and email "".
     */
    private void checkBindCount(final String account, final String type, final String value) {
        if (isViewDetachView()) return;
        mView.showLoading();
        final String phone;
        final String email;
        if ("1".equals(type)) {
            phone = value;
            email = "";
        } else if ("0".equals(type)) {
            phone = "";
            email = value;
        } else {
            phone = "";
            email = "";
        }

        LoginService.checkBindCount(mView.getAty(), phone, email, new EfunHttpRequestCallback<EfunBaseEntity<BindCountBean>>() {

            @Override
            public void onSuccess(EfunBaseEntity<BindCountBean> response) {
                if (isViewDetachView() || !mView.hideLoading()) {
                    return;
                }

                BindCountBean data = response.getData();
                if ("e1000".equals(response.getCode()) && data != null) {
                    if ("1".equals(type)) {
                        // A phone count of 0 or less goes on to request the code. Any positive
                        // count, such as 1, shows the already-bound message and stops.
                        if (data.getPhoneCount() <= 0) {
                            requestVerificationCode(account, phone, email);
                        } else {
                            mView.toast(getResourceString("e_twui4_bind_phone_has_bind"));
                        }
                    } else if ("0".equals(type)) {
                        if (data.getEmailCount() <= 0) {
                            requestVerificationCode(account, phone, email);
                        }
                    }
                } else {
                    LogUtil.e("checkBindCount： " + response.getMessage());
                    mView.toast(response.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                if (isViewDetachView()) {
                    return;
                }

                // The error is only shown when hideLoading() reports true, which matches the check
                // in onSuccess.
                if (mView.hideLoading()) {
                    mView.toast(error);
                }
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

    /**
     * Email is tested first, so the phone branch runs only when email is empty. Callers in this
     * class always pass exactly one of them non-empty.
     */
    private void requestVerificationCode(String username, final String phone, final String email) {
        if (isViewDetachView()) return;

        mView.showLoading();
        if (!TextUtils.isEmpty(email)) {
            // Argument order is email and then username; the phone branch below uses the same
            // order with the phone.
            LoginService.authEmailVerifyCode(mView.getAty(), email, username, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onSuccess(EfunBaseEntity response) {
                    if (isViewDetachView()) {
                        return;
                    }

                    // Loading is hidden before the null check, so a null response still clears the
                    // indicator.
                    mView.hideLoading();
                    if (response == null) {
                        return;
                    }
                    // Only "e1000" counts as success here. The "1000" code accepted by
                    // checkPhoneArea goes to the toast branch.
                    if ("e1000".equals(response.getCode())) {
                        mView.getVerificationCodeSucceed();
                    } else {
                        mView.toast(response.getMessage());
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                    mView.toast(error);
                }

                @Override
                public void onCancelled() {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                }
            });

        } else if (!TextUtils.isEmpty(phone)) {
            // Mirrors the email branch exactly, differing only in the service call.
            LoginService.authPhoneVerifyCode(mView.getAty(), phone, username, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onSuccess(EfunBaseEntity response) {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                    if (response == null) {
                        return;
                    }
                    if ("e1000".equals(response.getCode())) {
                        mView.getVerificationCodeSucceed();
                    } else {
                        mView.toast(response.getMessage());
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                    mView.toast(error);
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

    @Override
    public void bind(String username, String password, String vcode, String email, String phone) {
        // Unlike getVerificationCode, the password is not checked for emptiness; only the
        // username, the code and a target are required.
        if (isViewDetachView()) return;

        if (TextUtils.isEmpty(username)) {
            mView.toast(getResourceString("e_twui4_t_account_pass_empty"));
            return;
        }

        if (TextUtils.isEmpty(vcode)) {
            mView.toast(getResourceString("e_twui4_t_verify_empty"));
            return;
        }

        // At least one of phone or email must be set. The message key matches the one used when
        // bindValue is empty in getVerificationCode.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            mView.toast(getResourceString("e_twui4_t_phone_email_empty"));
            return;
        }

        mView.showLoading();
        // Phone wins over email here, the reverse of requestVerificationCode; both empty is
        // rejected above.
        if (!TextUtils.isEmpty(phone)) {
            // Sends the credentials together with the phone and the code the user entered in one
            // request.
            LoginService.bindPhone(mView.getAty(), username, password, phone, vcode, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onSuccess(EfunBaseEntity response) {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                    if ("e1000".equals(response.getCode())) {
                        // The server's message is passed to bindSucceed as the text to show, not a
                        // fixed string.
                        mView.bindSucceed(response.getMessage());
                    } else {
                        LogUtil.e("assist_bind fail : " + response.getMessage());
                        mView.toast(response.getMessage());
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                    mView.toast(error);
                }

                @Override
                public void onCancelled() {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                }
            });
        } else if (!TextUtils.isEmpty(email)) {
            // Reached only when phone is empty; the handling is the same as the phone branch,
            // apart from calling bindEmail.
            LoginService.bindEmail(mView.getAty(), username, password, email, vcode, new EfunHttpRequestCallback<EfunBaseEntity>() {
                @Override
                public void onSuccess(EfunBaseEntity response) {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                    if ("e1000".equals(response.getCode())) {
                        mView.bindSucceed(response.getMessage());
                    } else {
                        LogUtil.e("assist_bind fail : " + response.getMessage());
                        mView.toast(response.getMessage());
                    }
                }

                @Override
                public void onFailed(String error) {
                    if (isViewDetachView()) {
                        return;
                    }

                    mView.hideLoading();
                    mView.toast(error);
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
}
