/*
 * Parses the game config text into a static JSONObject; null or empty text resets it to an empty
 * object. Text that fails to parse is logged, and the previous config is kept.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * 测试 APP 下发的游戏配置
 */
public class ConfigUtil {

    private static JSONObject config = new JSONObject();

    public static void getConfig(Context context, String json) {
        try {
            config = json == null || json.length() == 0 ? new JSONObject() : new JSONObject(json);
            Log.i("testapp", "game config: " + config);
        } catch (Exception e) {
            Log.e("testapp", "bad game config: " + json, e);
        }
    }
}
