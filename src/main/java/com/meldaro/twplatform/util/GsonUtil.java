package com.meldaro.twplatform.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the platform's response beans.
 */
public class GsonUtil {

    private static Gson gson;

    public static Gson getGson() {
        // Created on the first call and reused after that.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
