/*
 * Handles notification broadcasts by reading an int action code from the EfunPushReceiverKey
 * extra. A deletion clears the messages held by NotificationUtil. A click first acts on the newest
 * stored message and then clears them. A firing local schedule posts a notification built from the
 * title and body extras. Any other code is ignored, including a missing extra, which reads as 0.
 */
package com.talnora.push.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.push.client.bean.NotificationMessage;
import com.talnora.push.utils.NotificationUtil;

import java.util.ArrayList;

/**
 * 通知事件广播：EfunPushReceiverKey 5 = 通知被删除，6 = 通知被点击，7 = 本地定时推送到时
 */
public class EfunPushReceiver extends BroadcastReceiver {
    private static final String TAG = "EfunPushReceiver";

    public static final String KEY = "EfunPushReceiverKey";
    public static final int KEY_DELETE = 5;
    public static final int KEY_CLICK = 6;
    public static final int KEY_LOCAL_PUSH = 7;
    public static final String EXTRA_TITLE = "efun_local_push_title";
    public static final String EXTRA_BODY = "efun_local_push_body";

    @Override
    public void onReceive(Context context, Intent intent) {
        int key = intent.getIntExtra(KEY, 0);
        EfunLogUtil.logD(TAG, "onReceive key : " + key);
        switch (key) {
            case KEY_DELETE:
                NotificationUtil.clearNotificationMessages();
                break;
            case KEY_CLICK:
                // onClick must run before the clear, because it reads the newest stored message to
                // find a click URL.
                onClick(context);
                NotificationUtil.clearNotificationMessages();
                break;
            case KEY_LOCAL_PUSH:
                // getStringExtra yields null for a missing title or body. Both values are passed
                // to NotificationUtil unchanged.
                NotificationUtil.pushNotification(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_BODY));
                break;
            default:
                break;
        }
    }

    /**
     * 最后一条消息带链接时打开浏览器，否则打开游戏
     */
    private void onClick(Context context) {
        ArrayList<NotificationMessage> messages = NotificationUtil.getNotificationMessages();
        // Only the last message in the list decides what happens. With an empty list the URL is
        // null, so the app is launched instead.
        String url = messages.isEmpty() ? null : messages.get(messages.size() - 1).getClickOpenUrl();
        if (!TextUtils.isEmpty(url)) {
            NotificationUtil.openBrowser(context, url);
            return;
        }
        // Fallback is to start the app's own launcher activity. If the package has none, the
        // launch intent is null and nothing is started.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK. RESET_TASK_IF_NEEDED brings an existing task forward the way
            // a launcher start would.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }
}
