/*
 * Stores the class name of a MessageDispatcher and recreates it by reflection, and pulls
 * notification data out of the Intent that launched the main activity. onCreateMainActivity copies
 * the launch extras into a map. Unless told not to, it also saves them as a NotificationMessage
 * and sends an explicit click broadcast to EfunPushReceiver inside this app.
 */
package com.talnora.google.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.MessageDispatcher;
import com.talnora.push.client.bean.NotificationMessage;
import com.talnora.push.client.receiver.EfunPushReceiver;
import com.talnora.push.utils.NotificationUtil;

import java.util.HashMap;
import java.util.Map;

public class EfunMessageDispatcherHelper {
    private static final String TAG = "EfunMessageDispatcherHelper";

    /**
     * 获取本地存储的消息解析类
     */
    public static MessageDispatcher instanceMessageDispatcher(Context context) {
        // The name is the one written by setMessageDispather; none stored means null is returned.
        String className = PushSPUtil.getDispatherClassName(context);
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> aClass = Class.forName(className);
                // newInstance needs an accessible no-argument constructor. Each reflection failure
                // is only printed and falls through to return null, so callers must handle null.
                return (MessageDispatcher) aClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置消息解析类并保存到本地
     * @param context 上下文
     * @param dispatcher 消息解析类
     */
    public static void setMessageDispather(Context context, Class<? extends MessageDispatcher> dispatcher) {
        // Stores the binary name, which Class.forName reads back correctly for top-level and
        // nested classes alike.
        PushSPUtil.saveDispatherClassName(context, dispatcher.getName());
    }

    /**
     * 在{@link android.app.Activity#onCreate}执行
     */
    public static Map onCreateMainActivity(Activity activity) {
        // Defaults to sending the click broadcast.
        return onCreateMainActivity(activity, true);
    }

    /**
     * 获取通知携带的数据. 并发送点击回调广播
     * @param activity android.app.Activity#onCreate中执行
     * @param isSendBroadcast 是否发送点击广播
     */
    public static Map onCreateMainActivity(Activity activity, boolean isSendBroadcast) {
        // 获取消息
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        // Only launches whose extras carry the efun_firebase_message key count as notification
        // launches; every other launch yields null.
        if (extras == null || extras.isEmpty() || !extras.containsKey("efun_firebase_message")) {
            return null;
        }

        Map<String, String> dataMap = new HashMap<>();
        // Created up front but filled and saved only when a broadcast is sent.
        NotificationMessage message = new NotificationMessage();
        for (String key : extras.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Bundle.getString returns null for a value that is not a String, so such keys map to
            // null.
            String value = extras.getString(key);
            dataMap.put(key, value);
        }
        if (isSendBroadcast) {
            message.setData(dataMap);

            message.setClickOpenUrl(dataMap.get("efun_click_open_url"));
            NotificationUtil.saveNotificationMessage(message);

            Intent value = new Intent("com.talnora.click.notification.action");
            // The explicit component plus setPackage limit delivery to this app's own receiver.
            value.setClass(activity, EfunPushReceiver.class);
            value.putExtra("EfunPushReceiverKey", 6);
            value.setPackage(activity.getPackageName());
            EfunLogUtil.logD(TAG, "fire message on main activity sendBroadcast");
            activity.sendBroadcast(value);
        }
        // The map holds every non-empty extra key, including efun_firebase_message itself, whether
        // or not a broadcast was sent.
        return dataMap;
    }
}
