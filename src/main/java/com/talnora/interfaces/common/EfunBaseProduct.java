package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 各区实现（product）的基类：生命周期默认不做事，子类按需覆盖。
 */
public class EfunBaseProduct implements ILifeCircle {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
