/*
 * Installs itself as the default uncaught-exception handler when constructed and remembers the
 * previous handler. Each crash is logged with its stack trace and sent as text through
 * ConnectionUtil.logMsg2Eason. It is then passed to the previous handler, if there was one, so
 * normal crash handling still follows.
 */
package com.lannedex.testapp.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 测试模式下的崩溃记录：把未捕获的异常交给测试 APP，再交回原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // The previous handler must be read before this one is set; otherwise the chained call
        // would reach this handler again.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        Log.e("testapp", "crash in " + thread.getName(), throwable);
        ConnectionUtil.logMsg2Eason("crash in " + thread.getName() + ": " + writer);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
