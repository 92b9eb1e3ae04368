/*
 * Screen contract the listeners rely on for activity, uid and messages.
 */
package com.talnora.kingdom;

import android.app.Activity;

public interface KingdomView {

    Activity getActivity();

    void setUid(String uid);

    String getUid();

    void show(String message);

}
