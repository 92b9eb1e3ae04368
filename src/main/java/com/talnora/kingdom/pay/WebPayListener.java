/*
 * Starts a purchase with the PAY_THIRD_PLATFORM pay type on click. It uses the same fixed values
 * as GooglePayListener except the role name, and attaches a callback that logs and shows success
 * or failure.
 */
package com.talnora.kingdom.pay;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

/**
 *
 * # efunPay(web)
 */
public class WebPayListener extends KingdomListener {

    public WebPayListener(KingdomView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        //--------------------------webPage--------------------------
        EfunPayEntity pa = new EfunPayEntity(EfunPayType.PAY_THIRD_PLATFORM, getUid(), "1003", "123456", "角色名", "20", "", "se.idxjl.5usd", "100", "4.99",new EfunPayCallBack() {

            // The handlers mirror the Google listener: same log tag, and the bundle is ignored.
            @Override
            public void onPaySuccess(Bundle bundle) {
                Log.i("efun", "===========success==============");
                show("web pay success ");
            }

            @Override
            public void onPayFailure(Bundle bundle) {
                Log.i("efun", "===========failure==============");
                show("web pay failure ");
            }
        });
        EfunSDK.getInstance().efunPay(getActivity(), pa);
        // This message is shown straight after the request. It says third-party top-ups get no
        // client callback and the server reports the result to the game server, so the handlers
        // above may not run.
        show("第三方储值没有回调，结果由服务端通知游戏服务端");
    }

}
