/*
 * Base click handler that keeps the KingdomView given at construction and forwards show,
 * getActivity and getUid to it, so subclasses reach the screen only through these helpers.
 */
package com.talnora.kingdom;

import android.app.Activity;
import android.view.View;

public abstract class KingdomListener implements View.OnClickListener {

    /**
     * Set once by the constructor; a null view makes each helper throw on first use.
     */
    protected KingdomView mView;

    public KingdomListener(KingdomView kingdomView) {
        this.mView = kingdomView;
    }

    protected void show(String message) {
        mView.show(message);
    }

    protected Activity getActivity() {
        return mView.getActivity();
    }

    protected String getUid() {
        return mView.getUid();
    }

}
