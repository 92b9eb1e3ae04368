/*
 * Callback contract for social-platform operations: results arrive as a Bundle through onSuccess
 * or onFailed, alongside three fixed string constants for a third platform, its id and its list.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

import com.talnora.core.callback.EfunCallBack;

public interface EfunSocialCallback extends EfunCallBack{
    /** 第三方平台 */
    public static final String THIRD_PLATFORM = "thirdPlatform";
    /** 绑定ID*/
    public static final String THIRD_PLATFORM_ID = "thirdPlatformId";
    /** 绑定平台列表 */
    public static final String THIRD_PLATFORM_LIST = "thirdPlatformList";

    /**
     * 成功回调
     * @param data
     */
    public void onSuccess(Bundle data);

    /**
     * 失败回调
     * @param data
     */
    public void onFailed(Bundle data);
}
