/*
 * A single shared instance (made lazily) keeps an initialized flag and a thread-safe list of event
 * names. initAdjust sets the flag, the lifecycle methods only log, adjustEventTracking appends
 * each non-empty name, and getTrackedEvents returns a snapshot copy of the list.
 */
package com.talnora.ads.adjust;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adjust 代理。本构建没有 Adjust SDK：只记录日志，并把统计过的事件名保存在内存里。
 * 各方法不抛异常（在游戏线程上调用）。
 */
public class EfunAdjustProxy {

    private static final String TAG = "EfunAdjustProxy";
    private static EfunAdjustProxy sInstance;

    /**
     * A synchronized list lets adjustEventTracking add names from any thread; iteration still
     * needs the explicit lock used in getTrackedEvents.
     */
    private final List<String> mTrackedEvents = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set by initAdjust and never cleared; it only decides whether an error is logged before
     * recording.
     */
    private boolean mInitialized;

    /**
     * The method-level lock makes the lazy creation happen once, even when the first calls race
     * from several threads.
     */
    public static synchronized EfunAdjustProxy getInstance() {
        if (sInstance == null) {
            sInstance = new EfunAdjustProxy();
        }
        return sInstance;
    }

    public void initAdjust(Activity activity) {
        mInitialized = true;
        EfunLogUtil.logD(TAG, "initAdjust");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        EfunLogUtil.logD(TAG, "onCreate");
    }

    public void onResume() {
        EfunLogUtil.logD(TAG, "onResume");
    }

    public void onPause() {
        EfunLogUtil.logD(TAG, "onPause");
    }

    public void adjustEventTracking(Activity activity, String eventName) {
        // A null or empty name is rejected and not recorded.
        if (TextUtils.isEmpty(eventName)) {
            EfunLogUtil.logE(TAG, "adjust event name is empty");
            return;
        }
        // Events tracked before initAdjust are still recorded; the missing init only produces an
        // error log.
        if (!mInitialized) {
            EfunLogUtil.logE(TAG, "adjust not initialized, event:" + eventName);
        }
        EfunLogUtil.logD(TAG, "adjustEventTracking:" + eventName);
        // Duplicates are kept, so a name tracked twice appears twice, in call order.
        mTrackedEvents.add(eventName);
    }

    /**
     * 已统计的事件名，按先后顺序
     */
    public List<String> getTrackedEvents() {
        // Copying iterates the list, and a synchronized list needs its own lock held during
        // iteration, or a concurrent add could throw ConcurrentModificationException.
        synchronized (mTrackedEvents) {
            return new ArrayList<String>(mTrackedEvents);
        }
    }
}
