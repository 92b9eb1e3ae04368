/*
 * Startup screen: it reports the boot resource version to its base class, and its startupApp
 * launches MainActivity. The order between those two steps is set by the base class.
 */
package com.pelnotec.kingdom;

import android.content.Intent;

import com.eldeto.rcl.RCLBootActivity;

/**
 * 启动页：RCLBootActivity 拷贝资源后进入游戏主界面 MainActivity。
 */
public class BootActivity extends RCLBootActivity {
    /**
     * Public, static and mutable; getBootResourcesVersion returns whatever it holds at call time,
     * so code that changes it affects later version checks.
     */
    public static String bootResourcesVersion = "1";

    @Override
    public String getBootResourcesVersion() {
        return bootResourcesVersion;
    }

    @Override
    public void startupApp() {
        Intent intent = new Intent(this, MainActivity.class);
        // The game screen starts with request code 0, so its result comes back to this activity's
        // onActivityResult under that code.
        startActivityForResult(intent, 0);
    }
}
