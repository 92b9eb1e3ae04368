/*
 * Posts scheduled local notifications when a broadcast with the alarm push action arrives, and
 * re-registers the alarm after device boot. On the alarm action it turns the current time of day
 * into milliseconds and compares it with each hour#minute#text entry of a string array resource.
 * It notifies for every entry whose time falls between three minutes after now and five minutes
 * before now. On boot it reads the start and cycle values from string resources and passes them to
 * EfunHelper.setAlarmPush.
 */
package com.talnora.tc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.push.client.bean.NotificationMessage;
import com.talnora.push.utils.NotificationUtil;
import com.talnora.tc.util.EfunHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 鬧鐘推送廣播
 *
 */
public class AlarmPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.talnora.alarmpush".equals(intent.getAction())){
            // "HH" is the 0–23 hour field, so just after midnight the hour reads 0 (e.g.
            // 00:02:00).
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
            String now=simpleDateFormat.format(new Date());
            String[] strings=now.split(":");
            int hour=Integer.parseInt(strings[0]);
            int minute=Integer.parseInt(strings[1]);
            int second=Integer.parseInt(strings[2]);
            EfunLogUtil.logI(" hour: "+hour+" minute: "+minute+" second: "+second);
            // Milliseconds since midnight; for example, 12:03:30 gives 43,410,000.
            long nowTime=hour*60*60*1000L+minute*60*1000L+second*1000L;
            String[] contents=context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context, "EFUN_ALARMPUSH_CONTENT"));
            for(int i=0;i<contents.length;i++){
                String str=contents[i];
                EfunLogUtil.logI("推送内容时间---->"+str);
                // Each entry needs at least three #-separated fields with a numeric hour and
                // minute, or a parse or index exception is thrown. Text after a third # is
                // dropped.
                String[] pushStrs=str.split("#");
                int pushhour=Integer.parseInt(pushStrs[0]);
                int pushminute=Integer.parseInt(pushStrs[1]);
                String messageContent=pushStrs[2];
                EfunLogUtil.logI("推送内容时间---->"+"pushhour:"+pushhour+" "+" pushminute:"+pushminute+" "+" messageContent:"+messageContent);
                // Example: entry 12#00 gives 43,200,000, so the window runs from 43,020,000 to
                // 43,500,000 and 12:03:30 matches. Several entries can match, and each posts its
                // own notification.
                long pushTime=pushhour*60*60*1000L+pushminute*60*1000L;
                // The window does not wrap around midnight. A push at 00:01 can only match from
                // 00:01 onward, and a push near 23:58 cannot match after midnight.
                if(nowTime>=(pushTime-3*60*1000L) && nowTime<=(pushTime+5*60*1000L)){
                    alarmPush(context, messageContent);
                }
            }

        } else if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            // Both values are parsed as ints from string resources, so a non-numeric value throws
            // here.
            int start=Integer.parseInt(EfunResourceUtil.findStringByName(context, "EFUN_ALARMPUSH_BROADCAST_START"));
            int period=Integer.parseInt(EfunResourceUtil.findStringByName(context, "EFUN_ALARMPUSH_BROADCAST_CYCLE"));
            EfunLogUtil.logI("定時推送广播开始分鐘 --> " + start);
            EfunLogUtil.logI("定時推送广播周期 --> " + period);
            EfunHelper.setAlarmPush(context, start, period);
            EfunLogUtil.logI("AlarmPushReceiver had run when system start!");
        }
    }

    /**
     * The notification title is the app's label from its ApplicationInfo, and the body is the
     * entry text.
     */
    private void alarmPush(Context context, String message) {
        PackageManager packageManager=context.getPackageManager();
        ApplicationInfo applicationInfo=context.getApplicationInfo();
        String appName=packageManager.getApplicationLabel(applicationInfo)+"";
        NotificationMessage msg = new NotificationMessage();
        msg.setTitle(appName);
        msg.setContent(message);
        msg.setShowMessageContent(true);
        EfunLogUtil.logI("alarmPush : "+message);
        NotificationUtil.pushNotification(context, appName, message);
    }

}
