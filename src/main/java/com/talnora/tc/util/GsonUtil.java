/*
 * Hands out one Gson instance, created when the class loads.
 */
package com.talnora.tc.util;

import com.google.gson.Gson;

/**
 * 共用一个Gson对象
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
