/*
 * Activity base whose protected superOn methods each call the matching Activity lifecycle method
 * directly, so a subclass that overrides those callbacks can still reach the framework
 * implementation by name.
 */
package com.talnora.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 *  所有的SDK需要的Activity继承这个Activity或者各页面中用的Activity实现BaseActivityListener，
 *  各个生命周期用这边的来，而不是用Activity
 */
public class EfunActivity extends Activity {
    /**
     * A subclass that overrides onCreate must still reach the framework, for example through
     * superOnCreate, or Activity throws a SuperNotCalledException.
     */
    protected void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void superOnStart() { super.onStart();}

    protected void superOnRestart() {
        super.onRestart();
    }

    protected void superOnResume() {
        super.onResume();
    }

    protected void superOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void superOnPause() {
        super.onPause();
    }

    protected void superOnStop() {
        super.onStop();
    }

    protected void superOnDestroy() {
        super.onDestroy();
    }

    protected void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
