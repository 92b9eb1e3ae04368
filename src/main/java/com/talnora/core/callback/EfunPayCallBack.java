package com.talnora.core.callback;

import android.os.Bundle;

/**
 * 储值结果回调
 */
public interface EfunPayCallBack extends EfunCallBack {

    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
