/*
 * Connects account, role and guild events to Firebase Cloud Messaging, the push backend and local
 * notifications. Instances hold no fields; the notice and guild switches live in the local store
 * Efun_firebase_state, so a fresh instance sees the same state. Login reports to the backend and,
 * on success, saves the returned notice state and subscribes the returned topics; role login saves
 * the returned guild switch under a key built from user, server, role and guild. Local pushes are
 * shown at once or scheduled with AlarmManager as a broadcast to EfunPushReceiver, keyed by the
 * hash of the entity key so they can be cancelled later.
 */
package com.talnora.google;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.base.EfunFirebaseCallback;
import com.talnora.google.http.EfunFirebaseHttp;
import com.talnora.google.http.FirebaseHttpEntity;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.google.userpush.EfunUserpushEntity;
import com.talnora.google.userpush.EfunUserpushImpl;
import com.talnora.google.utils.EfunMessageDispatcherHelper;
import com.talnora.push.client.receiver.EfunPushReceiver;
import com.talnora.push.utils.NotificationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Firebase推送管理。每次调用都会新建，所有状态保存在本地（Efun_firebase_state）
 */
public class EfunFirebaseManager {
    private static final String TAG = "EfunFirebaseManager";

    private static final String DB_NAME = "Efun_firebase_state";
    private static final String KEY_NOTICE_STATE = "Efun_firebase_notice_state";
    /**
     * Keys in that store: one global notice flag, plus one guild entry per user, server, role and
     * guild holding "open" or "close".
     */
    private static final String KEY_GUILD = "Efun_firebase_guild_";
    private static final String GUILD_OPEN = "open";
    private static final String GUILD_CLOSE = "close";

    /**
     * Action of the alarm broadcast; localPushIntent sets it together with an explicit receiver
     * class and package.
     */
    public static final String ACTION_LOCAL_PUSH = "com.talnora.localpush.notification.action";

    public void onCreate(Context context, Bundle savedInstanceState) {
        // fetchToken only registers an async listener, so the token is saved later through
        // EfunFirebaseMessagingService.updateToken; non-activity contexts skip the dispatcher
        // helper.
        fetchToken(context);
        if (context instanceof Activity) {
            EfunMessageDispatcherHelper.onCreateMainActivity((Activity) context);
        }
    }

    public void onNewIntent(Context context, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).setIntent(intent);
            EfunMessageDispatcherHelper.onCreateMainActivity((Activity) context);
        }
    }

    /**
     * 用户登录：上报设备token，并取回用户的通知状态和主题
     */
    public void efunLogin(final Context context, String userId, String store) {
        // An empty userId returns before either the local login or the backend report.
        if (TextUtils.isEmpty(userId)) {
            EfunLogUtil.logE(TAG, "efunLogin userId is empty");
            return;
        }
        EfunUserpushEntity userpushEntity = new EfunUserpushEntity.Builder().setUserId(userId)
                .setTimestamp(String.valueOf(System.currentTimeMillis())).build();
        // The local user push login runs first and does not wait for the backend call below.
        new EfunUserpushImpl().loginIn(context, userpushEntity);

        FirebaseHttpEntity entity = new FirebaseHttpEntity.Builder(context, userId)
                .setCallback(new ResultCallback() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // noticeState is saved only when present, and any value other than
                            // "true" saves false, e.g. "1" or "TRUE" turn notices off.
                            if (json.has("noticeState")) {
                                saveNoticeState(context, "true".equals(json.optString("noticeState")));
                            }
                            JSONArray topics = json.optJSONArray("topics");
                            // A missing topics array ends the loop at once; empty names are
                            // skipped by subscribeTopic.
                            for (int i = 0; topics != null && i < topics.length(); i++) {
                                subscribeTopic(topics.optString(i));
                            }
                        } catch (Exception e) {
                            EfunLogUtil.logE(TAG, "initLogin result error : " + result);
                        }
                    }
                }).build();
        EfunFirebaseHttp.initLogin(context, entity);
    }

    /**
     * 角色登录：取回角色的公会和公会通知状态
     */
    public void efunLoginRole(final Context context, final String userId, final String serverCode, final String roleId) {
        FirebaseHttpEntity entity = new FirebaseHttpEntity.Builder(context, userId)
                .setServerCode(serverCode).setRoleId(roleId)
                .setCallback(new ResultCallback() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String guildId = json.optString("guildId");
                            // No guild id means nothing is saved, so efunGuildInit stays false for
                            // that role.
                            if (!TextUtils.isEmpty(guildId)) {
                                // Only the exact state "open" counts as open; anything else,
                                // including a missing state, stores "close". The key uses the
                                // guild id from the response, so later lookups match only when
                                // they pass that same id.
                                EfunDatabase.saveSimpleInfo(context, DB_NAME, guildKey(userId, serverCode, roleId, guildId),
                                        GUILD_OPEN.equals(json.optString("state")) ? GUILD_OPEN : GUILD_CLOSE);
                            }
                        } catch (Exception e) {
                            EfunLogUtil.logE(TAG, "initGuild result error : " + result);
                        }
                    }
                }).build();
        EfunFirebaseHttp.initGuild(context, entity);
    }

    public void efunLogout(Context context) {
        // Passes null as the user info to the user push logout.
        new EfunUserpushImpl().loginOut(context, null);
    }

    public void efunChangeLanguage(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            EfunLogUtil.logE(TAG, "efunChangeLanguage userId is empty");
            return;
        }
        EfunFirebaseHttp.lanuageChanged(context, new FirebaseHttpEntity.Builder(context, userId).build());
    }

    /**
     * 全局通知状态，默认接受
     */
    public boolean efunNoticeGetState(Context context) {
        // Defaults to true until a login result or efunNoticeResetState has saved a value.
        return EfunDatabase.getSimpleBoolean(context, DB_NAME, KEY_NOTICE_STATE, true);
    }

    public void efunNoticeResetState(Context context, String userId, boolean state, EfunFirebaseCallback callback) {
        // The local flag is saved before the backend report is sent, so efunNoticeGetState
        // reflects it right away.
        saveNoticeState(context, state);
        FirebaseHttpEntity entity = new FirebaseHttpEntity.Builder(context, userId)
                .setNoticeState(state).setCallback(callback).build();
        EfunFirebaseHttp.reportGroupSwitch(context, entity);
    }

    /**
     * 本地是否已有该角色的公会记录
     */
    public boolean efunGuildInit(Context context, String userId, String serverCode, String roleId, String guildId) {
        // Either stored value counts as initialized, so a closed guild still returns true; key
        // parts are joined as they are, so a null id becomes "null".
        return !TextUtils.isEmpty(EfunDatabase.getSimpleString(context, DB_NAME, guildKey(userId, serverCode, roleId, guildId)));
    }

    public boolean efunGuildGetState(Context context, String userId, String serverCode, String roleId, String guildId) {
        // A missing entry is not "open", so guilds default to closed.
        return GUILD_OPEN.equals(EfunDatabase.getSimpleString(context, DB_NAME, guildKey(userId, serverCode, roleId, guildId)));
    }

    /**
     * 保存并上报公会通知状态，退出公会时为关闭
     */
    public void efunGuildResetState(Context context, String userId, String serverCode, String roleId, String guildId,
                                    boolean noticeState, boolean quitGuild, EfunFirebaseCallback callback) {
        // Quitting overrides the requested switch, e.g. noticeState true with quitGuild true saves
        // and reports "close".
        boolean guildState = noticeState && !quitGuild;
        EfunDatabase.saveSimpleInfo(context, DB_NAME, guildKey(userId, serverCode, roleId, guildId), guildState ? GUILD_OPEN : GUILD_CLOSE);
        FirebaseHttpEntity entity = new FirebaseHttpEntity.Builder(context, userId)
                .setServerCode(serverCode).setRoleId(roleId).setGuildId(guildId)
                .setGuildState(guildState).setCallback(callback).build();
        EfunFirebaseHttp.reportGuildState(context, entity);
    }

    /**
     * 加入主题
     */
    public void efunGroupJoin(Context context, String userId, String serverCode, String roleId, String topicName) {
        FirebaseHttpEntity entity = new FirebaseHttpEntity.Builder(context, userId)
                .setServerCode(serverCode).setRoleId(roleId).setTopicName(topicName).build();
        EfunFirebaseHttp.addTopic(context, entity);
        // The backend report is sent first and the local subscription does not wait for it.
        subscribeTopic(topicName);
    }

    /**
     * 即时推送直接发通知；定时推送按key设置闹钟，到时由EfunPushReceiver发通知
     */
    public void efunLocalNoticeSendMessage(Context context, EfunLocalPushEntity entity) {
        // Immediate pushes skip the alarm and the key, so efunLocalNoticeRemoveByKey has nothing
        // to cancel for them.
        if (!entity.isDelayed()) {
            NotificationUtil.pushNotification(context, entity.getTitle(), entity.getBody());
            return;
        }
        Intent intent = localPushIntent(context)
                .putExtra(EfunPushReceiver.EXTRA_TITLE, entity.getTitle())
                .putExtra(EfunPushReceiver.EXTRA_BODY, entity.getBody());
        // The request code is the key's hash and the intent matches localPushIntent, so scheduling
        // the same key again replaces the earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new
        // title and body.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode(entity.getKey()), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wait time is in seconds and the multiply is done in long, e.g. 90 fires 90000 ms after
        // now; set is inexact on newer Android versions, so delivery may come somewhat later.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + entity.getWaitTime() * 1000L, pendingIntent);
        EfunLogUtil.logD(TAG, "local push " + entity.getKey() + " after " + entity.getWaitTime() + "s");
    }

    public void efunLocalNoticeRemoveByKey(Context context, EfunLocalPushEntity entity) {
        // Extras are ignored when PendingIntents are matched, so this intent without title and
        // body still finds the one scheduled for the same key; FLAG_NO_CREATE returns null instead
        // of creating one when nothing was scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode(entity.getKey()), localPushIntent(context),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent == null) {
            EfunLogUtil.logD(TAG, "no local push for key " + entity.getKey());
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent too means a later FLAG_NO_CREATE lookup for this key
        // returns null.
        pendingIntent.cancel();
    }

    private static Intent localPushIntent(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_PUSH);
        intent.setClass(context, EfunPushReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EfunPushReceiver.KEY, EfunPushReceiver.KEY_LOCAL_PUSH);
        return intent;
    }

    private static int requestCode(String key) {
        // String.valueOf turns a null key into "null", so it hashes without throwing and gets the
        // same code as the key "null".
        return String.valueOf(key).hashCode();
    }

    private static String guildKey(String userId, String serverCode, String roleId, String guildId) {
        // E.g. user u1, server s2, role r3 and guild g4 give Efun_firebase_guild_u1_s2_r3_g4.
        return KEY_GUILD + userId + "_" + serverCode + "_" + roleId + "_" + guildId;
    }

    private static void saveNoticeState(Context context, boolean state) {
        EfunDatabase.saveSimpleInfo(context, DB_NAME, KEY_NOTICE_STATE, state);
    }

    /**
     * 向FCM请求token；没有FirebaseApp时getInstance抛IllegalStateException，此时没有token
     */
    private static void fetchToken(Context context) {
        // The application context is captured because the listener may run after the calling
        // activity is gone.
        final Context appContext = context.getApplicationContext();
        try {
            // Only success is handled; on failure no token is saved here, and onNewToken in the
            // messaging service is the other path that saves one.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    EfunFirebaseMessagingService.updateToken(appContext, instanceIdResult.getToken());
                }
            });
        } catch (IllegalStateException e) {
            EfunLogUtil.logE(TAG, "firebase not initialized, no token : " + e.getMessage());
        }
    }

    private static void subscribeTopic(String topicName) {
        if (TextUtils.isEmpty(topicName)) {
            return;
        }
        try {
            // The returned task is not observed, so a failed subscription is not reported.
            FirebaseMessaging.getInstance().subscribeToTopic(topicName);
        } catch (IllegalStateException e) {
            EfunLogUtil.logE(TAG, "firebase not initialized, topic " + topicName + " not subscribed");
        }
    }

    /**
     * 只关心success的回调
     */
    private abstract static class ResultCallback extends EfunFirebaseCallback {
        @Override
        public void beforeRequest() {
        }

        @Override
        public void requestError(String code, String description) {
        }

        @Override
        public void requestSuccess() {
        }
    }
}
