/*
 * Builds and posts the app's push notifications and keeps a static in-memory list of every message
 * shown since the last clear. The short pushNotification finds a small icon and a notification id
 * in manifest meta-data, falling back when they are missing, and then calls the long form. The
 * long form saves the message, styles the notification from the whole saved list and posts it. The
 * id is normally the same for every post, so each post replaces the notification already shown,
 * and its inbox view grows until clearNotificationMessages empties the list. openBrowser is a
 * separate helper that opens a URL in whatever app handles ACTION_VIEW.
 */
package com.talnora.push.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.push.client.bean.NotificationMessage;

import java.util.ArrayList;

/**
 * 推送通知工具类
 */
public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getName();
    /**
     * Used when the manifest meta-data gives no id or gives 0; posting again with the same id
     * replaces the shown notification instead of adding a second one.
     */
    public static final int DEFULT_NOTIFY_ID = 100;
    /**
     * Shared by all calls in the process and created lazily; it grows only through
     * saveNotificationMessage and shrinks only through clearNotificationMessages, so counts shown
     * in the notification cover every message since the last clear.
     */
    private static ArrayList<NotificationMessage> notificationMessages;

    /**
     * 获取消息列表
     * @return
     */
    public static ArrayList<NotificationMessage> getNotificationMessages(){
        // Lazy creation means callers of this getter never receive null, even before the first
        // save.
        if(notificationMessages == null){
            notificationMessages = new ArrayList<>();
        }
        return notificationMessages;
    }

    /**
     * 清空消息列表
     */
    public static void clearNotificationMessages(){
        if(notificationMessages != null){
            notificationMessages.clear();
        }
    }

    /**
     * 保存消息
     * @param title
     * @param content
     */
    public static void saveNotificationMessage(String title, String content){
        NotificationMessage notificationMessage = new NotificationMessage();
        notificationMessage.setTitle(title);
        notificationMessage.setContent(content);
        saveNotificationMessage(notificationMessage);
    }
    /**
     * 保存消息
     * @param notificationMessage
     */
    public static void saveNotificationMessage(NotificationMessage notificationMessage){
        // Each call appends, so saving the same message twice lists it twice in the inbox view.
        getNotificationMessages().add(notificationMessage);
    }

    /**
     * 发送通知
     * @param context
     * @param title 推送标题
     * @param message 推送内容
     */
    public static void pushNotification(Context context, String title, String message){
        //获取本地推送icon图片
        int iconId = getPushIconId(context);
        //获取推送消息唯一标识
        int notifyId = getNotifyId(context);
        //推送
        pushNotification(context, notifyId, title, message, iconId);

    }

    /**
     * 发送通知
     * @param context
     * @param notifyId 通知ID
     * @param title 推送标题
     * @param message 推送内容
     * @param iconId 推送icon资源id
     */
    public static void pushNotification(Context context, int notifyId, String title, String message, int iconId){
        // A notification cannot be posted without a small icon, so this returns before saving.
        // With the short overload this happens only if the meta-data, the drawable lookup and the
        // application icon all give 0.
        if(iconId == 0){
            //通知栏图标找不到，不进行推送
            EfunLogUtil.logE("推送icon找不到");
            return;
        }
        //保存消息
        saveNotificationMessage(title, message);
        EfunLogUtil.logI(TAG, "getNotificationMessages().size() : " + getNotificationMessages().size());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(iconId);

        // The message was saved just above, so the size already includes it. The first message
        // after a clear gets an expanded single-text view, and later ones get an inbox view of
        // every saved content; after three pushes, for example, the title reads "3 new messages:"
        // over three lines.
        if(getNotificationMessages().size() == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                bigTextStyle.bigText(message);
                bigTextStyle.setBigContentTitle(title);
                builder.setStyle(bigTextStyle);
            }
        }else if(getNotificationMessages().size() > 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                inboxStyle.setBigContentTitle(getNotificationMessages().size() + " new messages:");
                // Only contents are listed, so the titles of earlier messages are not shown in the
                // inbox view.
                for(int i = 0; i < getNotificationMessages().size(); i ++){
                    inboxStyle.addLine(getNotificationMessages().get(i).getContent());
                }
                builder.setStyle(inboxStyle);
            }
        }
        builder.setAutoCancel(true);
        builder.setLights(0xff00ff00, 300, 1000);//颜色、开始时灯的亮(毫秒)、后面的暗(毫秒)
        builder.setDefaults(Notification.DEFAULT_ALL);//效果使用系统默认值：声音、振动、闪光
        // The count matches the saved list size, for example 3 after three pushes with no clear.
        builder.setNumber(getNotificationMessages().size()); //通知栏消息数

        //notification删除的事件通知
        Intent deleteIntent = new Intent("com.talnora.delete.notification.action");
        // Setting the package keeps the broadcast inside this app; the extra lets a receiver tell
        // this dismissal (5) apart from a tap (6).
        deleteIntent.setPackage(context.getPackageName());
        deleteIntent.putExtra("EfunPushReceiverKey", 5);
        // Both pending intents use request code 0 but stay distinct because their actions differ;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE stops
        // the system from filling in or changing the intent.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(deletePendingIntent);

        //notification点击的事件通知
        Intent clickIntent = new Intent("com.talnora.click.notification.action");
        clickIntent.setPackage(context.getPackageName());
        clickIntent.putExtra("EfunPushReceiverKey", 6);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(clickPendingIntent);

        //适配8.0，进行渠道管理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification must name a channel or it is not shown. Creating the
            // channel again on every post does no harm, but once the channel exists its lights and
            // vibration no longer change through these calls.
            NotificationChannel channel = new NotificationChannel("efun_notify_channel", "new message", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("efun_notify_channel");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Builder.build() exists only from API 16, so on older versions nothing is posted even
            // though the message was saved.
            notificationManager.notify(notifyId, builder.build());
        }
    }

    /**
     * 跳转浏览器，展示推送URL
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url){
        // A null or empty URL is ignored without any message.
        if(TextUtils.isEmpty(url)){
            return;
        }

        // Parsing or starting the activity can fail, for example when no app handles the URL; the
        // exception is only printed.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The new-task flag is needed whenever the context is not an Activity, such as a
            // service or receiver that handles the push.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 获取推送icon对应资源id
     * @param context
     * @return
     */
    public static int getPushIconId(Context context) {
        int iconId = 0;

        //从meta-data获取icon的resouce id
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getInt returns 0 for an absent key, and the checks below treat 0 as not
                // configured.
                iconId = appInfo.metaData.getInt("com.google.firebase.messaging.default_notification_icon");
            }else{
                EfunLogUtil.logI(TAG, "当前应用没有在meta-data配置");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Second source, a drawable looked up by name; it is reached when the meta-data key is
        // missing or 0, or when the package lookup failed.
        if(iconId == 0){
            //没有在meta配置icon,查找drawable里的efun_pushnotification图片作为推送icon
            iconId = EfunResourceUtil.findDrawableIdByName(context, "efun_pushnotification");
            EfunLogUtil.logI(TAG, "没有在meta-data配置icon，查找drawable的efun_pushnotification");
        }

        if(iconId == 0){
            //没有找到efun_pushnotification推送icon，使用应用icon作为推送icon
            iconId = context.getApplicationInfo().icon;
            EfunLogUtil.logI(TAG, "没有找到efun_pushnotification推送icon，使用应用icon : " + iconId);
        }

        return iconId;
    }

    /**
     * 获取推送消息唯一标示，当此id为同一消息不会弹出多次
     * @param context
     * @return
     */
    public static int getNotifyId(Context context) {
        int notifyId = 0;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // A configured 0 cannot be told apart from a missing key, so either case falls
                // back to 100.
                notifyId = appInfo.metaData.getInt("com.talnora.message.default_notify_id");
            }else{
                EfunLogUtil.logI(TAG, "当前应用没有在meta-data配置");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(notifyId == 0){
            EfunLogUtil.logI(TAG, "没有在meta-data配置notify id，使用默认 : " + DEFULT_NOTIFY_ID);
            notifyId = DEFULT_NOTIFY_ID;
        }

        return notifyId;
    }
}
