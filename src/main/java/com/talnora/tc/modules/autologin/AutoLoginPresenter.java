/*
 * Runs the automatic login that replays the last saved login method, and fetches a user's icon,
 * reporting each outcome to the attached view. login() reads the saved auto-login type and sends
 * "efun" to an account-and-password request and any other value to a third-party request, both
 * through LoginService. Each async callback first checks that the view is still attached and hides
 * the loading dialog. It then ends in loginSucceed or loginFail, or, for "mac", possibly in one of
 * the view's dialogs. A successful login saves its type (and platform id) through DataHelper, so
 * the next call to login() repeats it.
 */
package com.talnora.tc.modules.autologin;

import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.EfunLoginBean;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.base.BasePresenter;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.UserPictureResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;
import com.facebook.efun.FbSp;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginPresenter extends BasePresenter<AutoLoginContract.View> implements AutoLoginContract.Presenter {

    @Override
    public void login() {
        if (isViewDetachView()) {
            return;
        }
        // Any value other than "efun", including null when nothing was saved, is passed on as a
        // platform name; a null name matches no "fb" check, so it sends empty tokens.
        String autoLoginType = DataHelper.getAutoLoginType(mView.getAty());
        if ("efun".equals(autoLoginType)) {
            efunlogin();
        } else {
            thirdPlatLogin(autoLoginType);
        }

    }

    /**
     * Logs in again with the account and password DataHelper last stored, plus the advertiser and
     * partner names; the loading dialog shown here is hidden in each of the three callbacks.
     */
    private void efunlogin() {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        String account = DataHelper.getLastAccount(mView.getAty());
        String password = DataHelper.getLastPassword(mView.getAty());
        String advName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        LoginService.login(mView.getAty(),
                account, password, "", "", advName, partnerName, new EfunHttpRequestCallback<EfunLoginBean>() {

                    @Override
                    public void onSuccess(EfunLoginBean bean) {

                        // The request is asynchronous, so the view may have been detached by now;
                        // mView is then null and every later line would throw.
                        if (isViewDetachView()) {
                            return;
                        }
                        mView.hideLoading();
                        if ("e1000".equals(bean.getCode())) {
                            // The auto-login type is saved on "e1000" even when getData() is null;
                            // without data the login counts as failed.
                            DataHelper.saveAutoLoginType(mView.getAty(), "efun", "");
                            if (null != bean.getData()) {
                                final LoginResultEntity loginResult = new LoginResultEntity();
                                loginResult.setCode(bean.getCode());
                                loginResult.setMessage(bean.getMessage());
                                loginResult.setLoginType("efun");
                                loginResult.setSessionToken(bean.getData().getSessionToken());
                                loginResult.setEvent(bean.getData().getEvent());
                                loginResult.setStatus(bean.getData().getStatus());

                                // A non-empty refund tip is shown first and loginSucceed runs from
                                // the toast callback, so in a BaseFragment success is delayed
                                // until the 2.5 s toast ends or is replaced.
                                if (!TextUtils.isEmpty(bean.getData().getRefundTip())) {
                                    mView.toast(bean.getData().getRefundTip(), new BaseFragment.ToastCallback() {
                                        @Override
                                        public void callback() {
                                            mView.loginSucceed(loginResult);
                                        }
                                    });
                                } else {
                                    mView.loginSucceed(loginResult);
                                }
                            } else {
                                mView.loginFail();
                            }
                        } else {
                            // Any code other than "e1000" ends the attempt: the server message is
                            // logged and shown, then loginFail is called.
                            LogUtil.i("login", bean.getMessage());
                            mView.toast(bean.getMessage());
                            mView.loginFail();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isViewDetachView()) {
                            return;
                        }
                        mView.hideLoading();
                        mView.toast(msg);
                        LogUtil.i("login", "onFailed : " + msg);
                        mView.loginFail();
                    }

                    @Override
                    public void onCancelled() {
                        if (isViewDetachView()) {
                            return;
                        }
                        mView.hideLoading();
                        LogUtil.i("login", "onCancelled ");
                        mView.loginFail();
                    }
                });
    }

    /**
     * Repeats a third-party login for the saved platform name and id. Only "fb" sends tokens: the
     * token that SPUtil stored under the platform id as key, and a business token from FbSp. Every
     * other platform sends two empty strings.
     */
    private void thirdPlatLogin(final String thirdPlate) {
        if (isViewDetachView()) {
            return;
        }
        mView.showLoading();
        String advName = DataHelper.getAdvertisersName(mView.getAty());
        String partnerName = DataHelper.getPartnerName(mView.getAty());
        String thirdPlateId = DataHelper.getAutoLoginThirdplateid(mView.getAty());
        String token = "";
        String oauthToken = "";
        if ("fb".equals(thirdPlate)) {
            token = SPUtil.get(mView.getAty(), thirdPlateId);
            oauthToken = FbSp.getTokenForBusiness(mView.getAty());
        }
        LoginService.thirdLogin(mView.getAty(), thirdPlate, thirdPlateId, oauthToken, token, advName, partnerName, new EfunHttpRequestCallback<EfunLoginBean>() {
            @Override
            public void onSuccess(final EfunLoginBean efunLoginBean) {
                if (isViewDetachView()) {
                    return;
                }
                // hideLoading returns false when no loading dialog was showing, and the response
                // is then dropped without calling loginSucceed or loginFail.
                if (!mView.hideLoading()) {
                    return;
                }


                // The result is filled before the code is checked; session token, event and status
                // are copied only when data is present, while the platform name and id are always
                // set.
                final LoginResultEntity loginResult = new LoginResultEntity();
                loginResult.setCode(efunLoginBean.getCode());
                loginResult.setMessage(efunLoginBean.getMessage());
                loginResult.setLoginType(thirdPlate);
                if (efunLoginBean.getData() != null) {
                    loginResult.setSessionToken(efunLoginBean.getData().getSessionToken());
                    loginResult.setEvent(efunLoginBean.getData().getEvent());
                    loginResult.setStatus(efunLoginBean.getData().getStatus());
                }
                loginResult.setThirdPlateId(thirdPlateId);
                // Success needs both the "e1000" code and non-null data, which also lets
                // handleThirdLoginResult read getData() without a null check.
                if ("e1000".equals(efunLoginBean.getCode()) && efunLoginBean.getData() != null) {
                    final String refundTip = efunLoginBean.getData().getRefundTip();

                    // Saving the platform and its id here makes the next login() call choose
                    // thirdPlatLogin with the same platform and id.
                    DataHelper.saveAutoLoginType(mView.getAty(), thirdPlate, thirdPlateId);

                    // As in efunlogin, a refund tip delays the result handling until the toast
                    // callback runs.
                    if (!TextUtils.isEmpty(refundTip)) {
                        mView.toast(refundTip, new BaseFragment.ToastCallback() {
                            @Override
                            public void callback() {
                                handleThirdLoginResult(thirdPlate, efunLoginBean, loginResult);
                            }
                        });
                    } else {
                        handleThirdLoginResult(thirdPlate, efunLoginBean, loginResult);
                    }
                } else {
                    mView.toast(efunLoginBean.getMessage());
                    LogUtil.i("thirdPlatLogin", "onFailed : " + efunLoginBean.getMessage());
                    mView.loginFail();
                }
            }

            // The failure paths ignore hideLoading's return value and always end in loginFail.
            @Override
            public void onFailed(String msg) {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                mView.toast(msg);
                LogUtil.i("thirdPlatLogin", "onFailed : " + msg);
                mView.loginFail();
            }

            @Override
            public void onCancelled() {
                if (isViewDetachView()) {
                    return;
                }
                mView.hideLoading();
                LogUtil.i("thirdPlatLogin", "onCancelled ");
                mView.loginFail();
            }
        });
    }

    /**
     * Turns a successful third-party response into the view outcome. For "mac" the data status
     * picks one of five paths. For example, status "eaa035" opens macNoticeDialog with the message
     * and the prepared result, while macWarnDialog gets only the message. Every other platform
     * succeeds directly.
     */
    private void handleThirdLoginResult(String thirdPlate, EfunLoginBean efunLoginBean, LoginResultEntity loginResult) {
        if ("mac".equals(thirdPlate)) {
            String status = efunLoginBean.getData().getStatus();
            // Status values are compared ignoring case; a toast status or an unmatched one ends
            // the auto-login as failed.
            if ("eaa064".equalsIgnoreCase(status)) {
                mView.loginSucceed(loginResult);
            } else if ("eaa037".equalsIgnoreCase(status)) {
                mView.toast(efunLoginBean.getMessage());
                mView.loginFail();
            } else if ("eaa035".equalsIgnoreCase(status)) {
                mView.macNoticeDialog(efunLoginBean.getMessage(), loginResult);
            } else if ("eaa036".equalsIgnoreCase(status)) {
                mView.macWarnDialog(efunLoginBean.getMessage());
            } else {
                // A null status also lands here, since equalsIgnoreCase returns false for null.
                LogUtil.e("免注册登入,出现未知错误，status --> " + status);
                mView.loginFail();
            }
        } else {
            mView.loginSucceed(loginResult);
        }
    }

    /**
     * Fetches the small icon for userId and, when the response has a non-empty icon URL, stores it
     * under the user id and shows it. The request is a signed GET given both the preferred and
     * spare login domains. Errors are only logged, so the view keeps whatever icon it had.
     */
    @Override
    public void getUserIcon(String userId) {
        if (isViewDetachView()) {
            return;
        }
        String gameCode = EfunResConfiguration.getGameCode(mView.getAty());
        long timestamp = System.currentTimeMillis();
        // The signature is an MD5 of app key, millisecond timestamp, user id and game code, joined
        // in that order with no separator; the same timestamp must go into the params. For userId
        // "42" and gameCode "g", the signed string is the app key, then the timestamp digits, then
        // "42g".
        String signStr = EfunResConfiguration.getAppKey(mView.getAty()) + timestamp + userId + gameCode;
        String signature = EfunStringUtil.toMd5(signStr, false);

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("signature", signature);
        params.put("timestamp", timestamp + "");
        params.put("gameCode", gameCode);
        params.put("fields", "icon");
        params.put("iconSize", "small");
        HttpRequestClient.newCall(new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(mView.getAty()))
                .spareDomain(DomainHelper.getLoginSpareUrl(mView.getAty()))
                .interfaceAddr("assist_loadUserExpandMsg.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The response is logged before the detach check, so it is logged even
                        // when the view is gone.
                        LogUtil.logJson("getUserIcon", json);
                        if (isViewDetachView()) {
                            return;
                        }
                        // A parse failure or an unexpected JSON shape is caught and printed,
                        // leaving the icon unchanged.
                        try {
                            UserPictureResponse userPictureResponse = GsonUtil.getGson().fromJson(json, UserPictureResponse.class);
                            if (userPictureResponse != null && !TextUtils.isEmpty(userPictureResponse.getIcon())) {
                                DataHelper.savaIconUrlbyId(mView.getAty(), userId, userPictureResponse.getIcon());
                                mView.setUserIcon(userPictureResponse.getIcon());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtil.logJson("getUserIcon", "onError");
                    }
                })
                .build(),
                mView.getAty(),
                HttpRequestClient.Request.GET,
                false
        ).execute();
    }

}
