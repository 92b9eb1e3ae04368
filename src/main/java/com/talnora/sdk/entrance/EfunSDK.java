/*
 * Single entry object that fans game calls out to feature delegates. Platform, tracking, ads,
 * share, settings and push are built in initial, while login, pay and web page are created on
 * first use. Lifecycle callbacks go to the five delegates in mDelegates in list order, then to
 * whichever lazily created objects exist. Push receives only onCreate from the lifecycle and is
 * told directly about login, logout, role login and language changes. initial must run first,
 * because the eagerly built delegates are null until then.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.feature.ads.EfunAds;
import com.talnora.interfaces.feature.login.EfunLoginFactory;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.pay.EfunPay;
import com.talnora.interfaces.feature.platform.EfunPlatform;
import com.talnora.interfaces.feature.push.EfunPush;
import com.talnora.interfaces.feature.setting.EfunSetting;
import com.talnora.interfaces.feature.share.EfunShare;
import com.talnora.interfaces.feature.track.EfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.feature.web.EfunWebPage;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginAuthEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunPushEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 对外入口：游戏的所有调用经由此类转发给各功能的 delegate。
 * 需在主线程调用，且 initial 须先于 onCreate。
 */
public class EfunSDK {

    private static final String TAG = EfunSDK.class.getSimpleName();

    /** 推送登录时上报的渠道 */
    private static final String PUSH_STORE = "google";

    /**
     * Created lazily in getInstance; one instance serves the whole process.
     */
    private static EfunSDK instance;

    /**
     * This field and the five delegate fields below it are assigned only in initial and are null
     * before it runs.
     */
    private EfunPlatform mEfunPlatform;
    private EfunTrack mEfunTrack;
    private EfunAds mEfunAds;
    private EfunShare mEfunShare;
    private EfunPush mEfunPush;
    private EfunSetting mEfunSetting;
    /** 接收生命周期的 delegate，顺序即转发顺序 */
    private final List<EfunBaseDelegate> mDelegates = new ArrayList<>();
    /** 首次使用登录功能时按市场创建 */
    private IEfunLogin mEfunLogin;
    /**
     * Created by getEfunPay on the first pay call. Until then onActivityResult skips it.
     */
    private EfunPay mEfunPay;
    /** 首次打开网页时创建，之后接收 onResume 与 onActivityResult */
    private EfunWebPage mEfunWebPage;

    private EfunSDK() {
    }

    /**
     * Double-checked creation. The first null test avoids taking the lock after the instance
     * exists, and the second test inside the lock stops two racing threads from each building one.
     */
    public static EfunSDK getInstance() {
        if (instance == null) {
            synchronized (EfunSDK.class) {
                if (instance == null) {
                    instance = new EfunSDK();
                }
            }
        }
        return instance;
    }

    /**
     * The factory picks the login implementation on the first login-related call, using that
     * call's Activity. Later calls reuse it until initial resets the field.
     */
    private IEfunLogin getEfunLogin(Activity activity) {
        if (mEfunLogin == null) {
            mEfunLogin = EfunLoginFactory.getInstance().create(activity);
        }
        return mEfunLogin;
    }

    // ------------------------------------ 初始化与生命周期 ------------------------------------

    /**
     * 初始化：保存 Application Context，创建各 delegate 并依次 onApplicationCreate、init
     */
    public void initial(Activity activity) {
        EfunLogUtil.logI(TAG, "initial");
        // The Application Context, not the Activity, goes to EfunResConfiguration, and it is set
        // before any delegate is constructed.
        Context appContext = activity.getApplicationContext();
        EfunResConfiguration.setApplicationContext(appContext);

        mEfunPlatform = new EfunPlatform();
        mEfunTrack = new EfunTrack();
        mEfunAds = new EfunAds();
        mEfunShare = new EfunShare();
        mEfunPush = new EfunPush();
        mEfunSetting = new EfunSetting();
        // A repeat call to initial drops the old login object, so the next login call goes back to
        // the factory. Clearing the list keeps delegates from being added twice.
        mEfunLogin = null;
        mDelegates.clear();
        // Push is constructed above but left out of this list, so it skips the shared lifecycle
        // loops and is called by name instead.
        mDelegates.add(mEfunPlatform);
        mDelegates.add(mEfunTrack);
        mDelegates.add(mEfunAds);
        mDelegates.add(mEfunShare);
        mDelegates.add(mEfunSetting);

        // Each delegate gets onApplicationCreate and then init before the next delegate starts,
        // following list order.
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onApplicationCreate(appContext);
            delegate.init(activity);
        }
    }

    /**
     * Forwarding order is the list delegates, then login if it already exists, then push. Right
     * after initial mEfunLogin is null, so login sees onCreate only if a login call came between
     * initial and onCreate.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onCreate(activity, savedInstanceState);
        }
        if (mEfunLogin != null) {
            mEfunLogin.onCreate(activity, savedInstanceState);
        }
        // mEfunPush is set only in initial, so calling onCreate before initial throws a
        // NullPointerException here.
        mEfunPush.onCreate(activity, savedInstanceState);
    }

    /**
     * 各 delegate 均无 onStart，无需转发
     */
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onRestart(activity);
        }
        if (mEfunLogin != null) {
            mEfunLogin.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onResume(activity);
        }
        if (mEfunLogin != null) {
            mEfunLogin.onResume(activity);
        }
        // Once a web page has been opened, that object gets onResume, but no other lifecycle call
        // except onActivityResult.
        if (mEfunWebPage != null) {
            mEfunWebPage.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onPause(activity);
        }
        if (mEfunLogin != null) {
            mEfunLogin.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onStop(activity);
        }
        if (mEfunLogin != null) {
            mEfunLogin.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onDestroy(activity);
        }
        if (mEfunLogin != null) {
            mEfunLogin.onDestroy(activity);
        }
    }

    /**
     * Every receiver that exists gets the result in turn, with no filtering by request code here.
     * Each receiver has to ignore codes it did not start.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EfunBaseDelegate delegate : mDelegates) {
            delegate.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (mEfunLogin != null) {
            mEfunLogin.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (mEfunPay != null) {
            mEfunPay.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (mEfunWebPage != null) {
            mEfunWebPage.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    // ------------------------------------ 登录 ------------------------------------

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        getEfunLogin(activity).login(activity, entity);
    }

    public void efunLogout(Activity activity, EfunLogoutEntity entity) {
        // Push hears about the logout as soon as the login delegate's logout call returns.
        getEfunLogin(activity).logout(activity, entity);
        mEfunPush.onLogout(activity);
    }

    /**
     * 游戏服务器验证登录后，将登录信息回传给 SDK
     */
    public void efunSecurityPassBackSDK(Activity activity, EfunLoginAuthEntity entity) {
        // The data center first gets the user ID, timestamp and sign, with the second argument
        // null, and then the access token. The login delegate then receives the token and user ID
        // with its other fields null. Last, push registers the user under the fixed store value
        // "google".
        EfunDataCenter.getInstance().setLoginInfo(entity.getUserId(), null, entity.getTimestamp(), entity.getSign());
        EfunDataCenter.getInstance().setAccessToken(entity.getAccessToken());
        getEfunLogin(activity).setLoginInfo(activity, entity.getAccessToken(), entity.getUserId(), null, null, null, null);
        mEfunPush.onLogin(activity, new EfunPushEntity.BuildLogin()
                .setUserId(entity.getUserId())
                .setStore(PUSH_STORE)
                .build());
    }

    public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {
        getEfunLogin(activity).efunMemberCenter(activity, entity);
    }

    public void efunUnbindAccount(Activity activity, EfunUnbindAccountEntity entity) {
        getEfunLogin(activity).unBindAccount(activity, entity);
    }

    /**
     * 获取继承码（渠道别名）
     */
    public void getGameInhertitCode(Activity activity) {
        getEfunLogin(activity).generateThirdAlias(activity);
    }

    // ------------------------------------ 角色 ------------------------------------

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        // The role is cached first, then a role-login event is reported, then push is given the
        // user, server and role IDs. Role name and level go only to the cache.
        EfunDataCenter.getInstance().cacheRoleInfo(entity.getRoleId(), entity.getRoleName(), entity.getRoleLevel(),
                entity.getServerCode(), entity.getServerName());
        EfunEventMgr.roleEvent(activity, true);
        mEfunPush.onLoginRole(activity, new EfunPushEntity.BuildLogin()
                .setUserId(entity.getUserId())
                .setServerCode(entity.getServerCode())
                .setRoleId(entity.getRoleId())
                .build());
    }

    /**
     * 角色登出，同时清除缓存的角色信息
     */
    public void efunRoleLogout(Activity activity) {
        // Sends only the role event with false, the counterpart of the true sent by efunRoleLogin;
        // push is not informed here.
        EfunEventMgr.roleEvent(activity, false);
    }

    // ------------------------------------ 平台 ------------------------------------

    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        mEfunPlatform.showPlatform(activity, entity);
    }

    public void efunDestoryPlatform(Activity activity) {
        mEfunPlatform.destroyPlatform(activity);
    }

    public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
        mEfunPlatform.customerService(activity, entity);
    }

    // ------------------------------------ 储值 ------------------------------------

    public void efunPay(Activity activity, EfunPayEntity entity) {
        // All three pay calls go through getEfunPay, so whichever comes first creates the pay
        // delegate.
        getEfunPay().pay(activity, entity);
    }

    public void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity entity) {
        getEfunPay().efunPayProductsInfoWithIDs(activity, entity);
    }

    public void checkGooglePayOrderPurchase(Activity activity, EfunCheckPayOrdersEntity entity) {
        getEfunPay().checkPayOrderPurchase(activity, entity);
    }

    /**
     * 储值 delegate 在首次储值调用时创建，之后接收 onActivityResult
     */
    private EfunPay getEfunPay() {
        if (mEfunPay == null) {
            mEfunPay = new EfunPay();
        }
        return mEfunPay;
    }

    // ------------------------------------ 追踪、分享、网页 ------------------------------------

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        // Tracking and share use the eager delegates from initial and fail with null before it
        // runs.
        mEfunTrack.trackingEvent(activity, entity);
    }

    public void efunShare(Activity activity, EfunShareEntity entity) {
        mEfunShare.share(activity, entity);
    }

    public void efunOpenWebPage(Activity activity, EfunWebPageEntity entity) {
        // The first caller's Activity is used to create and init the web page object; later opens
        // reuse it.
        if (mEfunWebPage == null) {
            mEfunWebPage = new EfunWebPage();
            mEfunWebPage.init(activity);
        }
        mEfunWebPage.openWebView(activity, entity);
    }

    /**
     * 设置 SDK 语言
     */
    public void efunSetLanguage(Activity activity, EfunLanguageEnum languageEnum) {
        // Push is notified only after the setting delegate has applied the new language.
        mEfunSetting.setLanguage(activity, languageEnum);
        mEfunPush.onChangeLanguage(activity);
    }

    // ------------------------------------ 推送 ------------------------------------

    public void efunPushActiveGroup(Activity activity, EfunPushEntity entity) {
        // Push methods forward their arguments unchanged, and the two state queries return push's
        // own answer.
        mEfunPush.efunPushActiveGroup(activity, entity);
    }

    public boolean efunPushGlobalState(Activity activity) {
        return mEfunPush.efunPushGlobalState(activity);
    }

    public void efunPushTriggerGlobal(Activity activity, EfunPushEntity entity) {
        mEfunPush.efunPushTriggerGlobal(activity, entity);
    }

    public boolean efunPushGuildState(Activity activity, EfunPushEntity entity) {
        return mEfunPush.efunPushGuildState(activity, entity);
    }

    public void efunPushTriggerGuild(Activity activity, EfunPushEntity entity) {
        mEfunPush.efunPushTriggerGuild(activity, entity);
    }

    public void efunPushScheduleLocal(Activity activity, EfunPushEntity entity) {
        mEfunPush.efunPushScheduleLocal(activity, entity);
    }

    public void efunPushCancelLocal(Activity activity, EfunPushEntity entity) {
        mEfunPush.efunPushCancelLocal(activity, entity);
    }
}
