package com.talnora.core.component;

import android.app.Activity;

import com.talnora.core.base.BaseWebChromeClient;

/**
 * SDK 网页的 chrome 处理（文件选择及其 onActivityResult）
 */
public class EfunWebChromeClient extends BaseWebChromeClient {

    public EfunWebChromeClient(Activity activity) {
        super(activity);
    }
}
