package com.talnora.interfaces.feature.login.impl;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.os.sdk.callback.MemberCenterListener;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunSettingEntity;
import com.talnora.sdk.entrance.entity.EfunSocialEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.bean.LoginBean;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.entrance.OnLoginListener;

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
                EfunDataCenter.getInstance().setLoginType(loginResultEntity.getLoginType());
                entity.getOnLoginCallback().onSuccess(loginResultEntity);
            }
        });
    }

    @Override
    public void logout(Activity activity, EfunLogoutEntity entity) {
        EfunTwuiEntrance.logout(activity, entity.getEfunLogoutListener());
        EfunDataCenter.getInstance().clearAll();
    }

    @Override
    public void setLoginInfo(Activity activity, String efunAccessToken, String uid, String userName,
                             String nickName, String efunRole, String zoneId) {
        // sign 与 timestamp 已由 efunSecurityPassBackSDK 存入数据中心
        UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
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
        EfunLogUtil.logI(TAG, "efunCommunity is not supported in TW");
    }

    @Override
    public void efunMemberCenter(Activity activity, final EfunMemberCenterEntity entity) {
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
        EfunTwuiEntrance.logout(activity);
        EfunDataCenter.getInstance().clearAll();
        login(activity, entity);
    }

    @Override
    public void generateThirdAlias(Activity activity) {
        EfunLogUtil.logI(TAG, "generateThirdAlias is not supported in TW");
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
        entity.getEfunUnbindAccountCallback().onUnbindFailed("unbind account is not supported in TW");
    }
}
