/*
 * Starts an in-app purchase with the PAY_GOOGLE pay type when its view is clicked, and reports the
 * outcome through the callback attached to the request.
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
 * # efunPay(GOOGLE)
 */
public class GooglePayListener extends KingdomListener {

    /**
     * Hands the view to the base listener, from which getUid, getActivity and show are inherited.
     */
    public GooglePayListener(KingdomView view) {
        super(view);
    }

    /**
     * Each click builds a new request from the current user id plus fixed literal values, so the
     * same item is requested every time.
     */
    @Override
    public void onClick(View v) {
        //--------------------------googlePage--------------------------
        EfunPayEntity pa = new EfunPayEntity(EfunPayType.PAY_GOOGLE, getUid(), "1003", "123456", "Role Name", "20", "", "se.idxjl.5usd", "100", "4.99",new EfunPayCallBack() {
            // Both handlers log under the same tag and call show; the bundle is never read.
            @Override
            public void onPaySuccess(Bundle bundle) {
                Log.i("efun", "===========success==============");
                show("google pay success ");
            }
            @Override
            public void onPayFailure(Bundle bundle) {
                Log.i("efun", "===========failure==============");
                show("google pay failure ");
            }
        });
        // No value from this call is used; the outcome comes back through the callback above.
        EfunSDK.getInstance().efunPay(getActivity(),pa);
    }
}
