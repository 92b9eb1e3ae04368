/*
 * Removes the platform floating button on click by passing the current activity to the SDK's
 * destroy call, then shows a message; it undoes PlatformCreateListener.
 */
package com.talnora.kingdom.platform;

import android.view.View;

import com.talnora.kingdom.KingdomListener;
import com.talnora.kingdom.KingdomView;
import com.talnora.sdk.entrance.EfunSDK;

/**
 *
 * # efunDestoryPlatform
 */
public class PlatformDestroyListener extends KingdomListener{

    public PlatformDestroyListener(KingdomView view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
        EfunSDK.getInstance().efunDestoryPlatform(getActivity());
        show("Destroy Platform（Floating Button）");
    }
}
