package com.talnora.core.tools;

import android.util.Log;

/**
 * SDK日志工具。
 * 默认不输出；enableLogLevel(level) 之后，优先级不低于 level 的日志通过 android.util.Log 输出。
 * 不依赖 JCC 或资源：JCC 的静态初始化里会调用它。
 */
public class EfunLogUtil {

    private static final String DEFAULT_TAG = "efun";

    /**
     * 当前开启的日志级别（android.util.Log 的优先级，2 = VERBOSE）；0 表示关闭。
     */
    public static int logFlag = 0;

    public static void enableLogLevel(int level) {
        logFlag = level;
    }

    private static boolean isLoggable(int priority) {
        return logFlag > 0 && priority >= logFlag;
    }

    public static void logD(String msg) {
        logD(DEFAULT_TAG, msg);
    }

    public static void logD(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logI(String msg) {
        logI(DEFAULT_TAG, msg);
    }

    public static void logI(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logE(String msg) {
        logE(DEFAULT_TAG, msg);
    }

    public static void logE(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logE(String msg, Throwable tr) {
        logE(DEFAULT_TAG, msg, tr);
    }

    public static void logE(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
