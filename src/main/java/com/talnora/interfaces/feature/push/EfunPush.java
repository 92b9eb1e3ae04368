/*
 * Routes push notification events from the game to an EfunFirebaseManager, but only when
 * EfunConfigUtil.isFirebase holds for the context. Otherwise every void method does nothing and
 * both state queries return false. A fresh manager is created for each call, so this class keeps
 * no state between calls. Entity fields such as user, server, role, guild, topic and key are
 * passed through unchanged. The exceptions are local pushes, which are first built into an
 * EfunLocalPushEntity, and guild state, which may be reset before it is read.
 */
package com.talnora.interfaces.feature.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.google.EfunFirebaseManager;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunPushEntity;

public class EfunPush implements IEfunPush {

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (EfunConfigUtil.isFirebase(context)) {
            new EfunFirebaseManager().onCreate(context, savedInstanceState);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (EfunConfigUtil.isFirebase(context)) {
            new EfunFirebaseManager().onNewIntent(context, intent);
        }
    }

    /**
     * efunPush游戏某个渠道下用户登录会调用此方法
     * @param context
     */
    @Override
    public void onLogin(Context context, EfunPushEntity efunPushEntity) {
        if (EfunConfigUtil.isFirebase(context)) {
            // Only the user id and store are forwarded at account login; role data is sent
            // separately by onLoginRole.
            new EfunFirebaseManager().efunLogin(context,efunPushEntity.getUserId(), efunPushEntity.getStore());
        }
    }

    /**
     * push游戏角色登录会调用此方法
     */
    @Override
    public void onLoginRole(Context context, EfunPushEntity efunPushEntity) {
        if (EfunConfigUtil.isFirebase(context)) {
            new EfunFirebaseManager().efunLoginRole(context, efunPushEntity.getUserId(), efunPushEntity.getServerCode(), efunPushEntity.getRoleId());
        }
    }

    /**
     * efunPush游戏角色点击登出后触发
     */
    @Override
    public void onLogout(Context context) {
        if (EfunConfigUtil.isFirebase(context)) {
            new EfunFirebaseManager().efunLogout(context);
        }
    }

    /**
     * efunPush变更语言后调用替换游戏下不同语言通知
     */
    @Override
    public void onChangeLanguage(Context context) {
        if (EfunConfigUtil.isFirebase(context)) {
            // The user id is taken from the shared user info in EfunDataCenter rather than from an
            // entity, so getUserInfo must be non-null or this throws NullPointerException.
            String userId = EfunDataCenter.getInstance().getUserInfo().getUserId();
            new EfunFirebaseManager().efunChangeLanguage(context, userId);
        }
    }

    /**
     * push 全侠通知接口，返回是否可以接受全侠通知
     * @param context
     * @return 返回true表示接受通知；false表示禁止接受
     */
    @Override
    public boolean efunPushGlobalState(Context context) {
        if (EfunConfigUtil.isFirebase(context)) {
            return new EfunFirebaseManager().efunNoticeGetState(context);
        }
        // Without Firebase the answer is false, so global notices are reported as not accepted.
        return false;
    }

    /**
     * push 触发全侠通知消息，重置用户全侠通知接受状态
     */
    @Override
    public void efunPushTriggerGlobal(Context context, EfunPushEntity efunPushEntity) {
        if (EfunConfigUtil.isFirebase(context)) {
            // Notice state and callback are passed straight through; this class never reads the
            // callback itself.
            new EfunFirebaseManager().efunNoticeResetState(context, efunPushEntity.getUserId(), efunPushEntity.getNoticeState(), efunPushEntity.getCallback());
        }
    }

    /**
     * push 获取公会通知接受状态，公会未初始化时先重置状态并返回true
     */
    @Override
    public boolean efunPushGuildState(Context context, EfunPushEntity efunPushEntity) {
        boolean result = false;
        if (EfunConfigUtil.isFirebase(context)) {
            // One manager instance serves both the init and the follow-up reset or read.
            EfunFirebaseManager efunFirebaseManager = new EfunFirebaseManager();
            boolean initResult = efunFirebaseManager.efunGuildInit(context,
                    efunPushEntity.getUserId(), efunPushEntity.getServerCode(),
                    efunPushEntity.getRoleId(), efunPushEntity.getGuildId());
            // On a failed init, the reset sends notice state false, quit-guild false and a null
            // callback, and true is returned without querying. On a successful init, the result of
            // efunGuildGetState is returned instead.
            if (!initResult) {
                efunFirebaseManager.efunGuildResetState(context, efunPushEntity.getUserId(), efunPushEntity.getServerCode(),
                        efunPushEntity.getRoleId(), efunPushEntity.getGuildId(), false, false, null);
                result = true;
            } else {
                result = efunFirebaseManager.efunGuildGetState(context, efunPushEntity.getUserId(), efunPushEntity.getServerCode(),
                        efunPushEntity.getRoleId(), efunPushEntity.getGuildId());
            }
        }
        return result;
    }

    /**
     * push 触发公会通知消息，重置用户公会通知状态
     */
    @Override
    public void efunPushTriggerGuild(Context context, EfunPushEntity efunPushEntity) {
        if (EfunConfigUtil.isFirebase(context)) {
            // Unlike the reset in efunPushGuildState, this one uses the entity's own notice state,
            // quit-guild flag and callback.
            new EfunFirebaseManager().efunGuildResetState(context, efunPushEntity.getUserId(), efunPushEntity.getServerCode(),
                    efunPushEntity.getRoleId(), efunPushEntity.getGuildId(), efunPushEntity.getNoticeState(), efunPushEntity.getQuitGuild(), efunPushEntity.getCallback());
        }
    }

    /**
     * push推送运营配置的通知
     */
    @Override
    public void efunPushActiveGroup(Context context, EfunPushEntity efunPushEntity) {
        if (EfunConfigUtil.isFirebase(context)) {
            // The entity's topic name is joined as a group, together with its user, server and
            // role.
            new EfunFirebaseManager().efunGroupJoin(context, efunPushEntity.getUserId(), efunPushEntity.getServerCode(),
                    efunPushEntity.getRoleId(), efunPushEntity.getTopicName());
        }
    }

    /**
     * push发送本地推送
     */
    @Override
    public void efunPushScheduleLocal(Context context, EfunPushEntity efunPushEntity) {
        if (EfunConfigUtil.isFirebase(context)) {
            EfunLocalPushEntity entity;
            // A wait time of zero or less means send now. For example, 0 or -5 builds an immediate
            // push with only title and body, while 30 builds a delayed push keyed by the entity's
            // key that also carries wait time, user, role and server.
            if (efunPushEntity.getWaitTime() <= 0) {  //推送
                entity = new EfunLocalPushEntity.BuilderImmediatelyPush()
                        .setTitle(efunPushEntity.getTitle())
                        .setBody(efunPushEntity.getBody())
                        .build();
            } else {  //定时

                entity = new EfunLocalPushEntity.BuilderDelayedPush(efunPushEntity.getKey())
                        .setTitle(efunPushEntity.getTitle())
                        .setBody(efunPushEntity.getBody())
                        .setWaitTime(efunPushEntity.getWaitTime())
                        .setUserId(efunPushEntity.getUserId())
                        .setRoleId(efunPushEntity.getRoleId())
                        .setServerCode(efunPushEntity.getServerCode())
                        .build();
            }
            // Both kinds go through the same send call; only the builder used above tells them
            // apart.
            new EfunFirebaseManager().efunLocalNoticeSendMessage(context, entity);
        }
    }

    /**
     * push取消本地推送
     */
    @Override
    public void efunPushCancelLocal(Context context, EfunPushEntity efunPushEntity) {
        if (EfunConfigUtil.isFirebase(context)) {
            EfunFirebaseManager efunFirebaseManager = new EfunFirebaseManager();
            // A null or empty key logs an error and removes nothing, since removal is by key.
            if (efunPushEntity.getKey() != null && !"".equals(efunPushEntity.getKey())) {
                // A delayed-push entity holding nothing but the key is enough to identify the push
                // to remove.
                EfunLocalPushEntity efunLocalPushEntity = new EfunLocalPushEntity
                        .BuilderDelayedPush(efunPushEntity.getKey())
                        .build();
                efunFirebaseManager.efunLocalNoticeRemoveByKey(context, efunLocalPushEntity);
            } else {
                Log.e("efun", "key为空，无法删除本地推送");
            }
        }
    }
}
