/*
 * Shows the platform floating button on click, passing the current user id and five fixed values
 * to the SDK, then shows a confirmation message.
 */
package com.talnora.kingdom.platform;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;

/**
*
* # efunShowPlatform
*/
public class PlatformCreateListener extends KingdomListener{

    public PlatformCreateListener(KingdomView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        // A fresh entity is built on every click; the five "1" arguments are fixed literals.
        EfunPlatformEntity platformEntity = new EfunPlatformEntity(getUid(), "1", "1", "1", "1","1");
        EfunSDK.getInstance().efunShowPlatform(getActivity(), platformEntity);
        show("Show Platform(Floating Button)");
    }

}
