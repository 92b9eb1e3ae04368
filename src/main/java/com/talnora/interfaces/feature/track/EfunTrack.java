/*
 * Front for event tracking. init sets up Adjust when enabled and registers observers that forward
 * domain and login events to EfunEvent, and domain events to Firebase too when enabled; the resume
 * and pause methods forward to Adjust and to Facebook app activation. trackingEvent can file a
 * diagnostic report in test mode. It then normalizes event names that start with "upgradeRole" or
 * "unlocked", adds the role level to the bundle, and uploads selected events to the server.
 * Finally it hands the entity to a regional delegate from EfunTrackFactory. It must run on the
 * main thread.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.LogUtil;
import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.ads.event.EfunEvent;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.DomainTrack;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.service.login.LoginTrack;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

public class EfunTrack extends EfunBaseDelegate implements IEfunTrack {

    /**
     * Delegate from the latest trackingEvent call; a new one is fetched on every call.
     */
    private IEfunTrack mEfunTrackDelegate;
    /** 需要上传到服务器的事件 */
    private final List<String> mUploadServerEventList = Arrays.asList(
            "createdRole",
            "loginRole",
            "logoutRole",
            "upgradeRole",
            "finishguide"
    );

    @Override
    public void init(final Activity act) {
        // Adjust is initialized only when the configuration enables it.
        if(EfunConfigUtil.isAdjust(act)){
            EfunAdjustProxy.getInstance().initAdjust(act);
        }
        DomainTrack.addObserver(new DomainTrack.Observer() {
            @Override
            public void updata(String event) {
                if(EfunConfigUtil.isFirebase(act)){
                    EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(act,event);
                }
                // Every domain event reaches EfunEvent, whatever the Firebase setting.
                EfunEvent.logEvent(act,"",event);
            }
        });

        // 登录追踪事件
        LoginTrack.addObserver(new LoginTrack.Observer() {
            @Override
            public void update(String event, String guild) {
                EfunEventEntity entity = new EfunEventEntity<>(null, null, event, null);

                // The guild value is carried as the entity's data, and the other constructor
                // fields are null.
                entity.setData(guild);
                EfunEvent.logEvent(act,entity);
            }
        });
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        super.onCreate(act, savedInstanceState);
        if(EfunConfigUtil.isAdjust(act)){
            EfunAdjustProxy.getInstance().onCreate(act,savedInstanceState);
        }
    }

    @Override
    public void trackingEvent(Activity act, EfunTrackingEventEntity entity) {

        // The test-mode checks only build a report; they do not stop processing, and the thread
        // and null checks below repeat the guards.
        if(LogUtil.isTestMode()){
            DetailModel model = new DetailModel();
            model.setKey("AD_TRACK");
            model.setDescription("埋点事件上报接口");
            // The thread and Activity check comes first, so an off-thread call is reported as
            // ERROR even when the entity is fine.
            if(!isMainThread() || act==null){
                model.setResult("ERROR");
                model.setResultInfo("埋点事件上报接口的上下文Activity应不为空，且应在主线程调用，"
                        + "主线程：" + Looper.getMainLooper().getThread().getName()
                        + ", 当前线程：" + Thread.currentThread().getName());
            }else{
                if(entity==null){
                    model.setResult("ERROR");
                    model.setResultInfo("埋点事件上报接口参数集合EfunTrackingEventEntity应不为空，否则影响上报结果");
                }else if (TextUtils.isEmpty(entity.getEvent())) {
                    model.setResult("ERROR");
                    model.setResultInfo("埋点事件上报接口参数的事件名应不为空，否则影响上报结果");
                    model.setRemarkJson(entity.toString());
                }else if (TextUtils.isEmpty(entity.getUserId())
                        || TextUtils.isEmpty(entity.getServerCode())
                        || TextUtils.isEmpty(entity.getRoleId())
                        || TextUtils.isEmpty(entity.getRoleLevel())) {
                    // Missing role fields give WARN, not ERROR, and the event is still processed
                    // below.
                    model.setResult("WARN");
                    model.setResultInfo("埋点事件上报接口必要角色参数应不为空，否则影响上报结果");
                    model.setRemarkJson(entity.toString());
                    model.setValue(entity.getEvent());
                }else{
                    // With every field present the result is recorded as UNKNOWN, with the event
                    // name as the value.
                    model.setResult("UNKNOWN");
                    model.setRemarkJson(entity.toString());
                    model.setValue(entity.getEvent());
                }
            }
            LogUtil.report(model);
        }

        // Off the main thread nothing is tracked at all; the method returns after showMsg.
        if (!isMainThread()) {
            showMsg(act);
            return;
        }

        // A null entity stops here, after any test-mode report.
        if (entity == null) {
            return;
        }

        if(!TextUtils.isEmpty(entity.getEvent())){
            // A bundle is needed so the normalization keys below can be written into it.
            if (null == entity.getBundle()) {
                entity.setBundle(new Bundle());
            }
            String event = entity.getEvent();
            // Example: "upgradeRole_25" gives keyForEventName "upgradeRole", keyForEventValue
            // "25", and the event is renamed "upgradeRole"; plain "upgradeRole" with role level 30
            // gives value "l30". A name such as "upgradeRoleX", with no underscore, matches too
            // and gets value "".
            if (event.startsWith("upgradeRole")){
                // upgradeRole_xxx 形式统一成 upgradeRole, 把下划线后的部分放到参数 keyForEventValue 发送
                entity.getBundle().putString("keyForEventName","upgradeRole");
                if ("upgradeRole".equals(event)){
                    entity.getBundle().putString("keyForEventValue","l"+ entity.getRoleLevel());
                }else{
                    entity.getBundle().putString("keyForEventValue",getEventValue(event));
                }
                entity.setEvent("upgradeRole");
            }else if(event.startsWith("unlocked")){
                entity.getBundle().putString("keyForEventName","unlocked");
                // Plain "unlocked" gets no value key; "unlocked_3" gets "3".
                if (!"unlocked".equals(event)){
                    entity.getBundle().putString("keyForEventValue",getEventValue(event));
                }
                // The rename happens before the upload-list check, so "upgradeRole_25" is uploaded
                // to the server as "upgradeRole".
                entity.setEvent("unlocked");
            }
        }

        EfunLogUtil.logD("EfunTrack", "EfunTrackingEventEntity --> " + entity.toString());

        Bundle bundle;
        if (entity.getBundle() == null) {
            bundle = new Bundle();
        } else {
            // When the entity has a bundle it is changed in place, so roleLevel below reaches the
            // delegate through the entity.
            bundle = entity.getBundle();
        }
        // 把角色等级放到Bundle
        if(entity.getRoleLevel() != null && entity.getRoleLevel().length() > 0){
            bundle.putString("roleLevel", entity.getRoleLevel());
        }

        // 只有需要的事件才发给服务器
        if (mUploadServerEventList.contains(entity.getEvent())) {
            EfunEvent.logEvent(act, entity.getUserId(), entity.getEvent(), entity.getRoleLevel(), entity.getServerCode());
        }

        // The factory throws RuntimeException when the market code maps to no track type.
        mEfunTrackDelegate = EfunTrackFactory.getInstance().create(act,entity);
        mEfunTrackDelegate.trackingEvent(act,entity);
    }

    @Override
    public void onResume(Activity act) {
        super.onResume(act);
        // Facebook activation is done only when an application id is configured; onPause mirrors
        // this.
        if(!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(act))){
            EfunFacebookProxy.activateApp(act);
        }
        if(EfunConfigUtil.isAdjust(act)){
            EfunAdjustProxy.getInstance().onResume();
        }
    }

    @Override
    public void onPause(Activity act) {
        super.onPause(act);
        if(!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(act))){
            EfunFacebookProxy.deactivateApp(act);
        }
        if(EfunConfigUtil.isAdjust(act)){
            EfunAdjustProxy.getInstance().onPause();
        }
    }

    /**
     * Returns the text after the first underscore, or "" when there is none. Example:
     * "unlocked_map_2" gives "map_2".
     */
    private String getEventValue(String inputEvent){
        String inputEventValue = "";
        try {
            int aChar = inputEvent.indexOf("_");
            if(aChar>=0){
                inputEventValue = inputEvent.substring(aChar+1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EfunLogUtil.logD("分割事件名取出value->" + inputEventValue);
        return inputEventValue;
    }
}
