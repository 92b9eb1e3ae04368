/*
 * Routes test-mode reports and version log lines to ConnectionUtil. Version lines are also written
 * to logcat, and while caching is on they are held in a static list; turning caching off sends the
 * held lines in their original order. Both caching methods are synchronized on the class, so the
 * flag and the list change together.
 */
package com.lannedex.testapp.util;

import android.util.Log;

import com.lannedex.testapp.bean.DetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试模式下把报告与日志交给测试 APP。
 * 绑定服务期间（setIsCacheLog(true)）日志先缓存，结束缓存时再发送。
 */
public class LogUtil {

    private static boolean isCacheLog = false;
    private static final List<String> cachedLogs = new ArrayList<>();

    public static boolean isTestMode() {
        return ConnectionUtil.isTestMode();
    }

    public static void report(DetailModel model) {
        if (model != null) {
            ConnectionUtil.saveReport(model);
        }
    }

    public static synchronized void setIsCacheLog(boolean cacheLog) {
        isCacheLog = cacheLog;
        // The list is copied and cleared before sending, so a later flush does not send the same
        // lines again.
        if (!cacheLog && !cachedLogs.isEmpty()) {
            List<String> logs = new ArrayList<>(cachedLogs);
            cachedLogs.clear();
            for (String msg : logs) {
                ConnectionUtil.logMsg2Eason(msg);
            }
        }
    }

    public static synchronized void logVersion(String tag, String version) {
        String msg = tag + " version: " + version;
        Log.i(tag, msg);
        if (isCacheLog) {
            cachedLogs.add(msg);
        } else {
            ConnectionUtil.logMsg2Eason(msg);
        }
    }
}
