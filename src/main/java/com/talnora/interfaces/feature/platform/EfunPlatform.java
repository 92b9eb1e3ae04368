/*
 * Forwards platform calls to a region-specific IEfunPlatform: the floating button, customer
 * service, FAQ, video service and activity lifecycle. It does so only when the string resource
 * integrate_platform reads "Y", and init must run first to set that flag. onCreate, showPlatform,
 * customerService, customerServiceFaq, resumePlatform and videoService each fetch an
 * implementation from EfunPlatformFactroy and store it in mEfunPlatform. The lifecycle, hide and
 * destroy calls only forward to whatever was stored last. In test mode, customerService and
 * showPlatform also check their arguments and report a DetailModel diagnostic through LogUtil
 * before doing any work.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.LogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;

public class EfunPlatform extends EfunBaseDelegate implements IEfunPlatform {

    /**
     * Name of the string resource whose value turns the integration on.
     */
    public static final String KEY_IS_INTEGRATE_PLATFORM = "integrate_platform";


    /**
     * Null until one of the fetching methods runs. Each of those replaces it, so later lifecycle
     * calls reach the most recently fetched implementation.
     */
    private IEfunPlatform mEfunPlatform;

    /**
     * Stays false unless init ran and found the flag; without init, every method does nothing
     * beyond test-mode reporting.
     */
    private boolean mIsIntegratePlatform = false;

    @Override
    public void init(Activity activity) {

        String platform = EfunResourceUtil.findStringByName(activity, KEY_IS_INTEGRATE_PLATFORM);
        // The check ignores case, so "y" and "Y" both enable the integration; a missing resource
        // (null) or any other value disables it.
        if (platform != null && platform.toUpperCase().equals("Y")) {
            mIsIntegratePlatform = true;
        } else {
            mIsIntegratePlatform = false;
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (!mIsIntegratePlatform) {
            return;
        }

        // The factory throws a RuntimeException when the market code maps to no known region, so
        // an enabled flag with an unknown market fails here.
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onResume(Activity activity) {
        // The null check covers lifecycle callbacks that arrive before anything has been fetched.
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.onRestart(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void customerServiceFaq(Activity activity, EfunFaqEntity faqEntity) {
        if (!mIsIntegratePlatform) {
            return;
        }

        // No argument checks or test-mode report here; the entity is passed to the implementation
        // as given.
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.customerServiceFaq(activity, faqEntity);
    }

    @Override
    public void customerService(Activity activity, EfunCustomerServiceEntity serviceEntity) {
        // The test-mode checks run in order, and the first match sets the result. A disabled flag
        // gives WARN; a background thread or null activity gives ERROR; a null entity gives ERROR.
        // An empty user ID, server code or role ID gives ERROR; an empty role name, remark, role
        // level or server name gives WARN; otherwise the result is UNKNOWN. Example: all required
        // IDs are set but the server name is empty, which yields WARN with the entity's text
        // attached.
        if (LogUtil.isTestMode()) {
            DetailModel model = new DetailModel();
            model.setKey("CUSTOMER_SEVICE");
            model.setDescription("客服页面");
            if (!mIsIntegratePlatform) {
                model.setResult("WARN");
                model.setResultInfo("SDK配置为无需接入内嵌平台(内含客服功能)，但游戏调用了显示客服页面接口，与运营初衷不一");
            } else if (!isMainThread() || activity == null) {
                model.setResult("ERROR");
                model.setResultInfo("客服接口的上下文Activity应不为空，且应在主线程调用，主线程：" + Looper.getMainLooper().getThread().getName() + ", 当前线程：" + Thread.currentThread().getName());
            } else if (serviceEntity == null) {
                model.setResult("ERROR");
                model.setResultInfo("显示客服页面接口参数集合EfunCustomerServiceEntity应不为空，否则影响客服的功能");
            } else if (TextUtils.isEmpty(serviceEntity.getUserId()) || TextUtils.isEmpty(serviceEntity.getServerCode()) ||
                    TextUtils.isEmpty(serviceEntity.getRoleId())) {
                model.setResult("ERROR");
                model.setResultInfo("显示客服页面接口的必须角色参数应不为空，否则影响客服的功能");
                model.setRemarkJson(serviceEntity.toString());
            } else if (TextUtils.isEmpty(serviceEntity.getRoleName()) || TextUtils.isEmpty(serviceEntity.getRemark()) || TextUtils.isEmpty(serviceEntity.getRoleLevel()) ||
                    TextUtils.isEmpty(serviceEntity.getServerName())) {
                model.setResult("WARN");
                model.setResultInfo("显示客服页面接口的可选角色参数为空");
                model.setRemarkJson(serviceEntity.toString());
            } else {
                model.setResult("UNKNOWN");
                model.setRemarkJson(serviceEntity.toString());
            }
            // The report is sent whatever the result, and the call still goes on after an ERROR;
            // only the disabled flag below stops it.
            LogUtil.report(model);
        }
        if (!mIsIntegratePlatform) {
            return;
        }

        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.customerService(activity, serviceEntity);
    }

    @Override
    public void showPlatform(Activity activity, EfunPlatformEntity platformEntity) {
        if (LogUtil.isTestMode()) {
            DetailModel model = new DetailModel();
            model.setKey("PLATFORM");
            model.setDescription("显示平台悬浮按钮");
            if (!mIsIntegratePlatform) {
                model.setResult("WARN");
                model.setResultInfo("SDK配置为无需接入内嵌平台，但游戏调用了显示平台悬浮按钮接口，与运营初衷不一");
            } else if (!isMainThread() || activity == null) {
                model.setResult("ERROR");
                model.setResultInfo("显示平台悬浮按钮接口的上下文Activity应不为空，且应在主线程调用，主线程：" + Looper.getMainLooper().getThread().getName() + ", 当前线程：" + Thread.currentThread().getName());
            } else if (platformEntity == null) {
                model.setResult("ERROR");
                model.setResultInfo("显示平台悬浮按钮接口参数集合EfunPlatformEntity应不为空，否则影响悬浮按钮内的功能使用");
            } else if (TextUtils.isEmpty(platformEntity.getUserId()) || TextUtils.isEmpty(platformEntity.getServerCode()) ||
                    TextUtils.isEmpty(platformEntity.getRoleId())) {
                model.setResult("ERROR");
                model.setResultInfo("显示平台悬浮按钮接口的必须角色参数应不为空，否则影响悬浮按钮内的功能使用");
                model.setRemarkJson(platformEntity.toString());
            } else if (TextUtils.isEmpty(platformEntity.getRoleName()) || TextUtils.isEmpty(platformEntity.getRemark()) || TextUtils.isEmpty(platformEntity.getRoleLevel())) {
                model.setResult("WARN");
                model.setResultInfo("显示平台悬浮按钮接口的可选角色参数为空");
                model.setRemarkJson(platformEntity.toString());
            } else {
                model.setResult("UNKNOWN");
                model.setRemarkJson(platformEntity.toString());
            }
            LogUtil.report(model);
        }
        if (!mIsIntegratePlatform) {
            return;
        }

        // Off the main thread, the inherited showMsg is called and no implementation is fetched,
        // so mEfunPlatform keeps its previous value.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }
        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.showPlatform(activity, platformEntity);
    }

    @Override
    public void resumePlatform(Activity activity) {
        if (!mIsIntegratePlatform) {
            return;
        }

        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.resumePlatform(activity);
    }

    @Override
    public void hidePlatform(Activity activity) {
        // Does nothing if no implementation has been fetched yet, for example when hide is called
        // before showPlatform or onCreate.
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.hidePlatform(activity);
        }
    }

    @Override
    public void destroyPlatform(Activity activity) {
        if (mIsIntegratePlatform && mEfunPlatform != null) {
            mEfunPlatform.destroyPlatform(activity);
        }
    }

    @Override
    public void videoService(Activity activity, EfunVideoServiceEntity videoServiceEntity) {
        if (!mIsIntegratePlatform) {
            return;
        }

        mEfunPlatform = EfunPlatformFactroy.getInstance().create(activity);
        mEfunPlatform.videoService(activity, videoServiceEntity);
    }
}
