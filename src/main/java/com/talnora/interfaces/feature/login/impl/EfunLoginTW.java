/*
 * Implements login for the HT market by handing screens to EfunTwuiEntrance and account requests
 * to LoginService, while keeping EfunDataCenter in step. A successful login records the login
 * type. Logout, restart, and logout from the member center clear all stored data. Alias creation
 * and unbinding read the user id and access token from the data center, so they rely on it already
 * holding those values. Features without an HT version only log an info message.
 */
package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.sdk.callback.EfunUnbindAccountCallback;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.service.LoginConstants;
import com.talnora.service.login.LoginService;
import com.talnora.service.login.entity.AliasBean;
import com.talnora.service.login.entity.EfunBaseEntity;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.bean.LoginBean;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.entrance.OnLoginListener;
import com.talnora.tc.widget.MessageDialog;

/**
 * 台湾(HT)登录：界面由 com.talnora.tc 提供
 */
public class EfunLoginTW extends EfunBaseProduct implements IEfunLogin {
    private static final String TAG = "EfunLoginTW";
    /**
     * 会员中心关闭(未登出)时回调的结果码
     */
    private static final int MEMBER_CENTER_CLOSE = 0;
    /**
     * 会员中心登出时回调的结果码
     */
    private static final int MEMBER_CENTER_LOGOUT = 2;

    public EfunLoginTW() {
    }

    @Override
    public void login(Activity activity, final EfunLoginEntity entity) {
        // 是否自动登录由 PageContainer 根据本地记录决定
        EfunTwuiEntrance.login(activity, new OnLoginListener() {
            @Override
            public void onCancel() {
                entity.getOnLoginCallback().onBackPressed();
            }

            @Override
            public void onSuccess(LoginResultEntity loginResultEntity) {
                // The login type is stored before the caller is notified, so code run from
                // onSuccess already sees it in the data center.
                EfunDataCenter.getInstance().setLoginType(loginResultEntity.getLoginType());
                entity.getOnLoginCallback().onSuccess(loginResultEntity);
            }
        });
    }

    @Override
    public void logout(Activity activity, EfunLogoutEntity entity) {
        // Data is cleared right after the listener is handed to the UI logout, not from inside
        // that listener.
        EfunTwuiEntrance.logout(activity, entity.getEfunLogoutListener());
        EfunDataCenter.getInstance().clearAll();
    }

    @Override
    public void setLoginInfo(Activity activity, String efunAccessToken, String uid, String userName,
                             String nickName, String efunRole, String zoneId) {
        // sign 与 timestamp 已由 efunSecurityPassBackSDK 存入数据中心
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        // Packs the given user id and token with the stored sign and timestamp into a LoginBean
        // with code "e1000", which is the form the UI entrance accepts as login data.
        LoginBean.DataBean data = new LoginBean.DataBean();
        data.setUserId(uid);
        data.setAccessToken(efunAccessToken);
        data.setSign(userInfo.getSign());
        data.setTimestamp(userInfo.getTimestamp());
        LoginBean loginBean = new LoginBean();
        loginBean.setCode("e1000");
        loginBean.setData(data);
        EfunTwuiEntrance.setLoginInfo(activity, loginBean);
    }

    @Override
    public void efunCommunity(Activity activity, EfunSocialEntity entity) {
        // Unsupported features only log and call no callback, so a caller waiting on one gets no
        // reply.
        EfunLogUtil.logI(TAG, "efunCommunity is not supported in TW");
    }

    @Override
    public void efunMemberCenter(Activity activity, final EfunMemberCenterEntity entity) {
        // The first listener handles logout inside the account manager: it clears the data center
        // and reports MEMBER_CENTER_LOGOUT. The second handles a plain close and reports
        // MEMBER_CENTER_CLOSE without touching stored data.
        EfunTwuiEntrance.startAccountManager(activity, new EfunLogoutListener() {
            @Override
            public void afterLogout() {
                EfunDataCenter.getInstance().clearAll();
                entity.getEfunMemberCenterCallback().onProcessFinished(MEMBER_CENTER_LOGOUT, null);
            }
        }, new EfunLogoutListener() {
            @Override
            public void afterLogout() {
                entity.getEfunMemberCenterCallback().onProcessFinished(MEMBER_CENTER_CLOSE, null);
            }
        });
    }

    @Override
    public void efunMessageReadState(Activity activity, MemberCenterListener listener) {
        EfunLogUtil.logI(TAG, "efunMessageReadState is not supported in TW");
    }

    @Override
    public void systemSetting(Activity activity, EfunSettingEntity entity) {
        EfunLogUtil.logI(TAG, "systemSetting is not supported in TW");
    }

    @Override
    public void restartGame(Activity activity, EfunLoginEntity entity) {
        // Restart is a UI logout without a listener, a full clear, then a fresh login with the
        // same entity and callbacks.
        EfunTwuiEntrance.logout(activity);
        EfunDataCenter.getInstance().clearAll();
        login(activity, entity);
    }

    @Override
    public void generateThirdAlias(final Activity activity) {
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        LoginService.createAlias(activity, userInfo.getUserId(), userInfo.getAccessToken(),
                new EfunHttpRequestCallback<EfunBaseEntity<AliasBean>>() {
                    @Override
                    public void onSuccess(EfunBaseEntity<AliasBean> result) {
                        // An alias counts as created only for the SUCCESS code with data present.
                        // Otherwise the server's message is shown instead of an alias code.
                        boolean created = LoginConstants.ResponseCode.SUCCESS.equals(result.getCode()) && result.getData() != null;
                        showMessage(activity, created ? result.getData().getAliasCode() : result.getMessage());
                    }

                    @Override
                    public void onFailed(String str) {
                        showMessage(activity, str);
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }

    /**
     * Shows the text in a dialog whose single confirm button only dismisses it; it is used for
     * both alias results and request failures.
     */
    private void showMessage(Activity activity, String message) {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(message);
        dialog.setRightButton(EfunResourceUtil.findStringByName(activity, "e_twui4_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void bind(Activity activity, EfunBindEntity entity) {
        EfunLogUtil.logI(TAG, "bind is not supported in TW");
    }

    @Override
    public void bindPhone(Activity activity, EfunBindEntity entity) {
        EfunLogUtil.logI(TAG, "bindPhone is not supported in TW");
    }

    @Override
    public void unBindAccount(Activity activity, EfunUnbindAccountEntity entity) {
        final EfunUnbindAccountCallback callback = entity.getEfunUnbindAccountCallback();
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
        // With no user id in the data center the request is not sent and the failure is reported
        // at once.
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            callback.onUnbindFailed("no user is signed in");
            return;
        }
        LoginService.unbindThirdAccount(activity, userInfo.getUserId(), userInfo.getAccessToken(),
                new EfunHttpRequestCallback<EfunBaseEntity>() {
                    @Override
                    public void onSuccess(EfunBaseEntity result) {
                        if (LoginConstants.ResponseCode.SUCCESS.equals(result.getCode())) {
                            // 结果码的数字部分，如 e1000 → 1000
                            callback.onUnbindSuccess(Integer.parseInt(result.getCode().replaceAll("\\D", "")), result.getMessage());
                        } else {
                            // Any other code counts as failure and passes the server message
                            // through unchanged.
                            callback.onUnbindFailed(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String str) {
                        callback.onUnbindFailed(str);
                    }

                    @Override
                    public void onCancelled() {
                        // Cancellation is reported as a failure with message "cancelled", so
                        // success, failure and cancellation each end in one callback call.
                        callback.onUnbindFailed("cancelled");
                    }
                });
    }
}
