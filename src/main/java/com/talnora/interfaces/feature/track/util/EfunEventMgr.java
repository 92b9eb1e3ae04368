/*
 * Fans one tracking event out to Facebook, Firebase, Adjust and an ads upload, each gated by its
 * own channel bit (4, 2, 0x10, 0x40), and the three SDKs also by a config flag. trackEvent hands
 * one bundle object to the Facebook step and then to the Firebase step, so keys Facebook adds can
 * reach Firebase. roleEvent builds login and logout events from stored user info. It records the
 * last name sent in static state that trackEvent reads to drop repeats.
 */
package com.talnora.interfaces.feature.track.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

/**
 * sLastReportEvent is written only by roleEvent, so it holds null, loginRole or logoutRole. For
 * the ads type, createdRole and finishguide give newRole; every other name gives role.
 */
public class EfunEventMgr {

    // 上个上传的事件名，防止重复上报
    private static String sLastReportEvent;
    // 角色事件，广告上报类型为 role
    private static final List<String> ROLE_EVENT_LIST = Arrays.asList(
            new String[]{"loginRole", "logoutRole", "upgradeRole"});
    // 新角色事件，广告上报类型为 newRole
    private static final List<String> NEW_ROLE_EVENT_LIST = Arrays.asList(
            new String[]{"createdRole", "finishguide"});

    /**
     * Needs a non-null entity and event name, since the first lines dereference both. Steps run
     * independently: channel 6 reaches Facebook and Firebase, and 0x50 reaches Adjust and the ads
     * upload.
     */
    public static void trackEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
        int trackingChannel = trackingEventEntity.getTrackingChannel();

        Bundle bundle = trackingEventEntity.getBundle();
        bundle = (bundle == null ? new Bundle() : bundle);
        EfunLogUtil.logD("efunTrackingEvent:" + trackingEventEntity.getEvent());

        // 防止重复上传
        if (trackingEventEntity.getEvent().equals(sLastReportEvent)) {
            // Checked before any channel, so a repeat drops all four steps at once; after
            // roleEvent(activity, true), a loginRole entity sends nothing until logoutRole is
            // recorded.
            EfunLogUtil.logE(EfunEventMgr.class.getSimpleName(), "\u53d1\u73b0\u91cd\u590d\u4e0a\u62a5\u4e8b\u4ef6---eventName==>" + trackingEventEntity.getEvent());
            return;
        }

        // facebook
        if ((trackingChannel & 4) == 4) {
            trackFacebookEvent(activity, trackingEventEntity, bundle);
        }
        // firebase
        if ((trackingChannel & 2) == 2) {
            trackFirebaseEvent(activity, trackingEventEntity, bundle);
        }
        // adjust
        if ((trackingChannel & 0x10) == 16) {
            if(EfunConfigUtil.isAdjust(activity)) {
                //adjust利用 eventName + eventValue 区分不同事件
                //角色等级、解锁成就统计
                if ("upgradeRole".equals(trackingEventEntity.getEvent()) || "unlocked".equals(trackingEventEntity.getEvent())) {
                    // With keyForEventName upgradeRole and keyForEventValue 10, the Adjust name is
                    // upgradeRole_10; the name comes from the bundle, although the branch was
                    // chosen by the entity's event.
                    String eventName = bundle.getString("keyForEventName") + "_" + bundle.getString("keyForEventValue");
                    EfunLogUtil.logD("adjust eventName -> " + eventName);
                    EfunAdjustProxy.getInstance().adjustEventTracking(activity, eventName);
                    
                    if ("upgradeRole".equals(trackingEventEntity.getEvent())) {
                        // A level-up is sent twice, combined and under its plain name; unlocked
                        // gets only the combined name.
                        EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
                    }
                }
                else {
                    EfunLogUtil.logD("adjust eventName -> " + trackingEventEntity.getEvent());
                    EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
                }
            }
        }
        // 广告上报
        if ((trackingChannel & 0x40) == 64) {
            EfunLogUtil.logI("efuntracking --> " + trackingEventEntity.toString());
            String type = ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent()) ? "role"
                    : NEW_ROLE_EVENT_LIST.contains(trackingEventEntity.getEvent()) ? "newRole" : "role";
            EfunEventUploadUtil.efunUploadAds(activity, type,
                    trackingEventEntity.getEvent(), trackingEventEntity.getUserId(), trackingEventEntity.getServerCode()
                    , trackingEventEntity.getRoleId(), trackingEventEntity.getRoleName(), trackingEventEntity.getRoleLevel());
        }
        
    }

    /**
     * Picks the Facebook event from the bundle's keyForEventName, not from the entity, and sends
     * nothing when that key is missing or empty. finishguide matches by substring, so any name
     * containing it counts as a tutorial completion.
     */
    private static void trackFacebookEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity, Bundle bundle) {
        if(EfunConfigUtil.isFbEvent(activity)) {
            String event = "";
            event = bundle.getString("keyForEventName", "");
            if (!TextUtils.isEmpty(event)) {
                if (event.contains("finishguide".trim())) {
                    // These keys stay in the shared bundle that the Firebase step receives next.
                    bundle.putString("fb_content_id", trackingEventEntity.getRoleId());
                    bundle.putInt("fb_success", 1);
                    EfunFacebookProxy.trackingEvent(activity, "fb_mobile_tutorial_completion", bundle);
                }
                else if ("unlocked".equals(event)) {
                    String value = bundle.getString("keyForEventValue");
                    Log.d("efun", "unlocked value :" + value);
                    value = (TextUtils.isEmpty(value) ? "" : value);
                    bundle.putString("fb_description", value);
                    // Removing the internal keys from a clone keeps them in the shared bundle,
                    // where the Adjust step reads them afterwards; the clone still carries the
                    // fb_description just added.
                    Bundle unlockBundle = (Bundle)bundle.clone();
                    unlockBundle.remove("keyForEventName");
                    unlockBundle.remove("keyForEventValue");
                    EfunFacebookProxy.trackingEvent(activity, "fb_mobile_achievement_unlocked", unlockBundle);
                }
                else if ("upgradeRole".equals(event)) {
                    String roleLevel = trackingEventEntity.getRoleLevel();
                    roleLevel = TextUtils.isEmpty(roleLevel) ? "" : roleLevel;
                    Log.d("efun", "upgrade role level:" + roleLevel);
                    bundle.putString("fb_level", roleLevel);
                    Bundle upgradeBundle = (Bundle)bundle.clone();
                    upgradeBundle.remove("keyForEventName");
                    upgradeBundle.remove("keyForEventValue");
                    EfunFacebookProxy.trackingEvent(activity, "fb_mobile_level_achieved", upgradeBundle);
                }
                else if (event.equals("rate")) {
                    // A fresh bundle, so caller keys are dropped; the content type is the fixed
                    // string rate1, and the event carries a value of 5.0 against a maximum of 5.
                    Bundle rateBundle = new Bundle();
                    rateBundle.putString("fb_content_type", "rate" + "1");
                    rateBundle.putString("fb_content_id", trackingEventEntity.getRoleId());
                    rateBundle.putInt("fb_max_rating_value", 5);
                    EfunFacebookProxy.trackingEvent(activity, "fb_mobile_rate", 5.0, rateBundle);
                }
                else {
                    // Other names go out as is with the whole bundle, internal keys included.
                    EfunFacebookProxy.trackingEvent(activity, event, bundle);
                }

            }

        }
    }

    /**
     * Branches on the entity's event name, unlike the Facebook step, and maps known names to
     * standard Firebase events; only loginRole and unknown names pass the shared bundle through.
     */
    private static void trackFirebaseEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity, Bundle bundle) {
        if (EfunConfigUtil.isFirebase(activity)) {
            EfunLogUtil.logD("=============firebase\u4e8b\u4ef6\u7edf\u8ba1=================");

            String event = trackingEventEntity.getEvent();

            if (TextUtils.isEmpty(event)) {
                EfunLogUtil.logD("firebase\u4e8b\u4ef6\u7edf\u8ba1--> empty event");
                return;
            }

            if ("upgradeRole".equals(event)) {
                String roleLevel = trackingEventEntity.getRoleLevel();
                // Empty becomes 0 and 12 becomes 12; non-numeric text such as Lv12 makes parseLong
                // throw, which is ignored, so level 0 is sent.
                roleLevel = TextUtils.isEmpty(roleLevel) ? "0" : roleLevel;
                long level = 0;
                try {
                    level = Long.parseLong(roleLevel);
                } catch (Exception e) {
                }
                Log.d("efun", "upgrade role level:" + level);
                Bundle upgradeBundle = new Bundle();
                upgradeBundle.putLong("level", level);
                upgradeBundle.putString("level_name", bundle.getString("keyForEventValue"));
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "level_up", upgradeBundle);
            }
            else if ("finishguide".equals(event)) {
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "tutorial_complete");
            }
            else if ("unlocked".equals(event)) {
                String achievementId = bundle.getString("keyForEventValue");
                Log.d("efun", "unlocked value :" + achievementId);
                achievementId = (TextUtils.isEmpty(achievementId) ? "" : achievementId);
                Bundle unlockBundle = new Bundle();
                unlockBundle.putString("achievement_id", achievementId);
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "unlock_achievement", unlockBundle);
            }
            else if ("loginRole".equals(event)) {
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "login", bundle);
            }
            else if (event.startsWith("share")) {
                Bundle shareBundle = new Bundle();
                // Any name starting with share becomes one share event: share_link is sent as
                // share with content_type and type both set to share_link.
                shareBundle.putString("content_type", event);
                shareBundle.putString("type", event);
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "share", shareBundle);
            }
            else {
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, trackingEventEntity.getEvent(), bundle);
            }
        }

    }

    // 登陆/登出统计
    public static void roleEvent(Activity activity, boolean isLogin) {
        // Reports loginRole or logoutRole through trackEvent with channel 126 (0x7E), which sets
        // the Facebook, Firebase, Adjust and ads bits but not bit 1. A repeat of the last name
        // sent, or a null user or role id, sends nothing.
        String eventName = isLogin ? "loginRole" : "logoutRole";
        // eventName 不重复 上报
        if (!eventName.equals(sLastReportEvent)) {
            UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
            if (userInfo.getUserId() == null || userInfo.getRoleId() == null) {
                return;
            }
            trackEvent(activity, new EfunTrackingEventEntity
                    .TrackingEventBuilder(eventName)
                    .setTrackingChannel(126)
                    .setUserId(userInfo.getUserId())
                    .setRoleInfo(userInfo.getRoleId(), userInfo.getRoleName(),
                            userInfo.getRoleLevel())
                    .setServerInfo(userInfo.getServerCode(), userInfo.getServerName())
                    .build());
            // Recorded only after trackEvent returns, so its own repeat check does not drop this
            // report.
            sLastReportEvent = eventName;
        }
        // Role info is cleared on logout even when the report was a skipped repeat, but not after
        // the early return for a missing id.
        if (eventName.equals("logoutRole")) {
            EfunDataCenter.getInstance().clearRoleInfo();
        }
    }
}
