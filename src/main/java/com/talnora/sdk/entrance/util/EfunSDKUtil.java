package com.talnora.sdk.entrance.util;

import android.content.Context;

/**
 * SDK 集成信息
 */
public class EfunSDKUtil {

    /**
     * 是否集成了 VK（TW 版本未集成 VK）
     */
    public static boolean isVKImp(Context context) {
        // Always false; context is not read.
        return false;
    }
}
