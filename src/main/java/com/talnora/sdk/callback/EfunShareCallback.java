/*
 * Reports share success or failure, each with a Bundle of details.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * 分享结果回调
 */
public interface EfunShareCallback {

    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
