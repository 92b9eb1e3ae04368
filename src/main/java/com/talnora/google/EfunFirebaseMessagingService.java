/*
 * Receives FCM tokens and messages. New tokens are saved through PushSPUtil and announced to
 * EfunFirebaseFlushManager; incoming data goes to a registered MessageDispatcher when one exists,
 * otherwise into a notification built from the notification payload or from the title and body
 * data fields.
 */
package com.talnora.google;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.base.EfunSharespaceValueEnum;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;
import com.talnora.google.utils.EfunMessageDispatcherHelper;
import com.talnora.google.utils.PushSPUtil;
import com.talnora.push.client.bean.NotificationMessage;
import com.talnora.push.utils.NotificationUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * FCM消息服务：保存token，收到消息时交给消息解析类或发出通知
 */
public class EfunFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "EfunFirebaseMessagingService";

    /**
     * 获取本地保存的token，没有时返回TYPE_DEFAULT的值
     */
    public static String getToken_2(Context context) {
        String token = PushSPUtil.getToken(context);
        if (TextUtils.isEmpty(token)) {
            return EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType();
        }
        return token;
    }

    /**
     * 保存新token并通知所有token监听
     */
    static void updateToken(Context context, String token) {
        // Also called from EfunFirebaseManager.fetchToken, so both a fetched token and onNewToken
        // go through this one path.
        EfunLogUtil.logD(TAG, "firebase token : " + token);
        // Empty tokens are logged but neither saved nor announced.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PushSPUtil.saveToken(context, token);
        EfunFirebaseFlushManager.getInstance().firebaseReflush(context);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        updateToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        EfunLogUtil.logD(TAG, "onMessageReceived data : " + data);
        MessageDispatcher dispatcher = EfunMessageDispatcherHelper.instanceMessageDispatcher(this);
        if (dispatcher != null) {
            dispatcher.dispatch(this, data);
            // A dispatcher replaces the default notification entirely.
            return;
        }
        String title;
        String body;
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The notification payload wins; the data fields title and body are used only when it is
        // absent, and either may be null.
        if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
        } else {
            title = data.get("title");
            body = data.get("body");
        }
        int before = NotificationUtil.getNotificationMessages().size();
        NotificationUtil.pushNotification(this, title, body);
        // 通知已保存时带上数据和点击链接，点击广播据此打开链接
        ArrayList<NotificationMessage> messages = NotificationUtil.getNotificationMessages();
        // Comparing with the size taken before the push shows whether a message was stored; if
        // pushNotification stored none, no data or link is attached.
        if (messages.size() > before) {
            // The newest message is taken to be the last entry in the list.
            NotificationMessage message = messages.get(messages.size() - 1);
            message.setData(data);
            message.setClickOpenUrl(data.get("efun_click_open_url"));
        }
    }
}
