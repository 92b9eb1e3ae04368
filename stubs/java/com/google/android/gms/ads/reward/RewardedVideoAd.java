package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the AdMob rewarded-video ad (no AdMob SDK is linked in this build). There is no ad
 * inventory: every load is answered on the main thread with "no fill", so nothing is ever loaded
 * or shown. The last unit id and request are kept.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private String lastAdUnitId;
    private AdRequest lastRequest;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        lastAdUnitId = adUnitId;
        lastRequest = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with nothing loaded there is nothing to show. */
    public void show() {
    }

    /**
     * Empty here; there is no ad state to pause or resume.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }


}
