/*
 * Lifecycle hooks that a feature module receives from its Activity. Every method is a default
 * no-op, so implementers override only the events they need and callers can forward every event
 * unconditionally.
 */
package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 功能模块随 Activity 的生命周期；默认不做事，实现按需覆盖
 */
public interface ILifeCircle {

    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onRestart(Activity activity) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
