package com.talnora.tc.util;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log打印工具类
 */
public class LogUtil {

    /**
     * Tag used by the overloads that take no tag.
     */
    public static final String LOG_TAG = "sydeLinUi";
    public static final String LINE_SEPARATOR  = System.getProperty("line.separator");

    /**
     * 以efun日志格式打印debug日志
     * @param text 内容
     */
    public static void d(String text){
        d(LOG_TAG,text);
    }

    /**
     * 以efun日志格式打印debug日志
     * @param tag 标识
     * @param text 内容
     */
    public static void d(String tag,String text){
        EfunLogUtil.logD(tag,text);
    }

    /**
     * 以efun日志格式打印info日志
     * @param text 内容
     */
    public static void i(String text){
        i(LOG_TAG,text);
    }

    /**
     * 以efun日志格式打印info日志
     * @param tag 标识
     * @param text 内容
     */
    public static void i(String tag,String text){
        EfunLogUtil.logI(tag,text);
    }

    /**
     * 以efun日志格式打印warning日志
     * @param text 内容
     */
    public static void w(String text){
        w(LOG_TAG,text);
    }

    /**
     * 以efun日志格式打印warning日志
     * @param tag 标识
     * @param text 内容
     */
    public static void w(String tag,String text){
        // Warnings go out at error level, the same as e().
        EfunLogUtil.logE(tag,text);
    }

    /**
     * 以efun日志格式打印error日志
     * @param text 内容
     */
    public static void e(String text){
        e(LOG_TAG,text);
    }

    /**
     * 以efun日志格式打印error日志
     * @param tag 标识
     * @param text 内容
     */
    public static void e(String tag,String text){
        EfunLogUtil.logE(tag,text);
    }

    /**
     * 打印JSON成字符串
     * @param jsonStr jsonString
     */
    public static void logJson(String jsonStr) {
        logJson(LOG_TAG, jsonStr);
    }

    /**
     * 打印JSON成字符串
     * @param tag 标识
     * @param jsonStr jsonString
     */
    public static void logJson(String tag, String jsonStr) {
        // Null or empty input logs nothing.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        String message;
        try {
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Pretty-prints with an indent of 4 spaces.
                message = jsonObject.toString(4);
            } else if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                message = jsonArray.toString(4);
            } else {
                message = jsonStr;
            }
        } catch (JSONException e) {
            message = jsonStr;
        }

        // Pretty output breaks lines with "\n", which is line.separator on Android. Each line is
        // logged on its own with a border prefix so long JSON stays readable.
        String[] mArray = message.split(LINE_SEPARATOR);
        for (String line : mArray) {
            EfunLogUtil.logD(tag, "║ " + line);
        }
    }
}
