/*
 * Lazily created singleton whose vkInit only writes an info log containing the calling context's
 * package name; nothing else is set up.
 */
package com.talnora.vk.sdk.entrance;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

/**
 * VK 入口。当前包中没有 VK SDK，初始化只记录日志。
 */
public class VkManager {

    private static final String TAG = "VkManager";

    private static VkManager instance;

    private VkManager() {
    }

    public static VkManager getInstance() {
        if (instance == null) {
            instance = new VkManager();
        }
        return instance;
    }

    /**
     * context must be non-null, since getPackageName is called on it.
     */
    public void vkInit(Context context) {
        EfunLogUtil.logI(TAG, "vkInit: no VK SDK in this build, package " + context.getPackageName());
    }
}
