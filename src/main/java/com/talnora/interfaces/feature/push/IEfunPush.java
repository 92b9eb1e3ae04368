/*
 * Contract for push notifications. It covers lifecycle and account hooks (create, new intent,
 * login, role login, logout, language change), global and guild state queries and triggers, group
 * activation, and scheduling or cancelling local pushes. Unlike the other feature interfaces it
 * does not extend ILifeCircle, and it takes a Context, so it can be called outside an Activity.
 */
package com.talnora.interfaces.feature.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.sdk.entrance.entity.EfunPushEntity;

/**
 * push功能接口，由{@link EfunPush}实现
 */
public interface IEfunPush {

    void onCreate(Context context, Bundle savedInstanceState);

    void onNewIntent(Context context, Intent intent);

    void onLogin(Context context, EfunPushEntity efunPushEntity);

    void onLoginRole(Context context, EfunPushEntity efunPushEntity);

    void onLogout(Context context);

    void onChangeLanguage(Context context);

    boolean efunPushGlobalState(Context context);

    void efunPushTriggerGlobal(Context context, EfunPushEntity efunPushEntity);

    boolean efunPushGuildState(Context context, EfunPushEntity efunPushEntity);

    void efunPushTriggerGuild(Context context, EfunPushEntity efunPushEntity);

    void efunPushActiveGroup(Context context, EfunPushEntity efunPushEntity);

    void efunPushScheduleLocal(Context context, EfunPushEntity efunPushEntity);

    void efunPushCancelLocal(Context context, EfunPushEntity efunPushEntity);
}
