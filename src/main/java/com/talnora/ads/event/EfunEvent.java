/*
 * Every logEvent overload builds an EfunEventEntity and passes it to the entity version. That
 * version checks its input and copies the game code, entity fields, package name and timestamp
 * into a form map. It then hands the post to AsyncTask's shared thread pool, which tries the
 * preferred ads domain and then the spare one, stopping at the first non-empty reply. Any failure
 * while the request is being set up is logged rather than thrown to the caller.
 */
package com.talnora.ads.event;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 事件日志：在后台线程上把事件发到广告域名的日志接口。在游戏线程上调用，不抛异常。
 */
public class EfunEvent {

    private static final String TAG = "EfunEvent";
    private static final String EVENT_LOG = "efun_event_log.shtml";

    public static void logEvent(Context context, String userId, String event) {
        // serverCode and level are passed as null, so those fields go out as null.
        logEvent(context, new EfunEventEntity<String>(userId, null, event, null));
    }

    public static void logEvent(Context context, String userId, String event, String roleLevel, String serverCode) {
        logEvent(context, new EfunEventEntity<String>(userId, serverCode, event, roleLevel));
    }

    public static void logEvent(Context context, EfunEventEntity entity) {
        try {
            // A null context, null entity or empty event name stops here; nothing is queued.
            if (context == null || entity == null || TextUtils.isEmpty(entity.getEvent())) {
                EfunLogUtil.logE(TAG, "logEvent: empty context or event");
                return;
            }
            final Map<String, String> params = new HashMap<String, String>();
            params.put("gameCode", EfunResConfiguration.getGameCode(context));
            params.put("event", entity.getEvent());
            params.put("userId", entity.getUserId());
            params.put("serverCode", entity.getServerCode());
            params.put("level", entity.getLevel());
            // Data is sent as its String.valueOf form, or as null when unset.
            params.put("data", entity.getData() == null ? null : String.valueOf(entity.getData()));
            // The whole entity is sent again as "content", through EfunEventEntity.toString.
            params.put("content", String.valueOf(entity));
            params.put("packageName", context.getPackageName());
            params.put("timestamp", System.currentTimeMillis() + "");
            // Both domains are read on the calling thread, before the hand-off.
            final String[] domains = {EfunResConfiguration.getAdsPreferredUrl(context), EfunResConfiguration.getAdsSpareUrl(context)};
            EfunLogUtil.logD(TAG, "logEvent:" + params);
            // THREAD_POOL_EXECUTOR can run several posts at once, so events logged in quick
            // succession may reach the server out of order.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    for (String domain : domains) {
                        if (TextUtils.isEmpty(domain)) {
                            continue;
                        }
                        // A missing trailing slash is added, so both "x" and "x/" become
                        // "x/efun_event_log.shtml".
                        String result = HttpRequest.post((domain.endsWith("/") ? domain : domain + "/") + EVENT_LOG, params);
                        // An empty reply counts as failure and moves on to the spare domain; if
                        // both are empty or unset, the event is dropped without a log line.
                        if (!TextUtils.isEmpty(result)) {
                            EfunLogUtil.logD(TAG, "logEvent result:" + result);
                            return;
                        }
                    }
                }
            });
        } catch (Exception | Error e) {
            // Errors are caught as well as Exceptions, so nothing thrown while preparing the event
            // reaches the game thread.
            EfunLogUtil.logE(TAG, "logEvent", e);
        }
    }
}
