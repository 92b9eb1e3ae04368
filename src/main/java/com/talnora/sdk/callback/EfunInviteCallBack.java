/*
 * Delivers the result of an invite or friend operation as a Bundle.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * 邀请/好友结果回调
 */
public interface EfunInviteCallBack {

    void onResult(Bundle bundle);
}
