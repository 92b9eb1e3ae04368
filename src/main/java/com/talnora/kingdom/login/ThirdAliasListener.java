/*
 * Requests the game inherit code from the SDK on click and at once shows a message, without
 * waiting for or checking the SDK's result.
 */
package com.talnora.kingdom.login;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;

/**
 * 渠道别名（获取继承码）
 */
public class ThirdAliasListener extends KingdomListener {

    public ThirdAliasListener(KingdomView kingdomView){
        super(kingdomView);
    }

    @Override
    public void onClick(View v) {
        EfunSDK.getInstance().getGameInhertitCode(getActivity());
        show("获取继承码");
    }
}
