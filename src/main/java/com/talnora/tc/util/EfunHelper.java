/*
 * Static helpers with no shared state: a full-screen test on an activity window, four feature
 * switches read from string resources, and scheduling of the repeating push alarm that is
 * delivered to AlarmPushReceiver.
 */
package com.talnora.tc.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.push.AlarmPushReceiver;

/**
 * TW 通用辅助方法
 */
public class EfunHelper {

    /**
     * 游戏窗口是否为全屏
     */
    public static boolean isFullScreen(Activity activity) {
        // With no activity or no window there is nothing to inspect, so the method reports not
        // full screen.
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        // Masks out the single fullscreen bit; other window flags set alongside it do not change
        // the result.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 是否接入 AppsFlyer（字符串资源 efunAddAppflyer 为 "true"）
     */
    public static boolean addAppflyer(Context context) {
        // The comparison ignores case, so "TRUE" also enables the switch; a null lookup gives
        // false because equalsIgnoreCase(null) returns false. The three switches below follow the
        // same rule.
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "efunAddAppflyer"));
    }

    /**
     * 是否接入 AdWords 转化统计（字符串资源 efunAddAdWords 为 "true"）
     */
    public static boolean addAdWords(Context context) {
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "efunAddAdWords"));
    }

    /**
     * 是否接入 Facebook 广告（字符串资源 efunAddFacebook 为 "true"）
     */
    public static boolean addFacebook(Context context) {
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "efunAddFacebook"));
    }

    /**
     * 是否开启定时推送（字符串资源 efunAddEfunAlarmPush 为 "true"）
     */
    public static boolean addEfunAlarmPush(Context context) {
        return "true".equalsIgnoreCase(EfunResourceUtil.findStringByName(context, "efunAddEfunAlarmPush"));
    }

    /**
     * 设置定时推送闹钟：start分钟后开始，每cycle分钟广播一次给AlarmPushReceiver
     */
    public static void setAlarmPush(Context context, int start, int cycle) {
        Intent intent = new Intent("com.talnora.alarmpush");
        intent.setClass(context, AlarmPushReceiver.class);
        // A fixed request code of 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later
        // call replaces the earlier alarm instead of adding a second; FLAG_IMMUTABLE is required
        // on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Minutes are turned into milliseconds with long arithmetic: start 5 and cycle 60 fire
        // first 300000 ms from now, then every 3600000 ms. RTC_WAKEUP wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + start * 60 * 1000L,
                cycle * 60 * 1000L, pendingIntent);
        EfunLogUtil.logI("setAlarmPush start: " + start + " cycle: " + cycle);
    }
}
