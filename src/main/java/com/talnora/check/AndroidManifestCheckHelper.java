/*
 * Reads this package's declared activities, services and receivers from the PackageManager and
 * tries to load each class by name without initializing it. Each class that can't be found is
 * logged by name, and any failure reading the package info is logged once.
 */
package com.talnora.check;

import android.app.Activity;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talnora.core.tools.EfunLogUtil;

/**
 * 检查 AndroidManifest 声明的 activity、service、receiver 在包里都有对应的类。
 * 缺失项只记录日志，不抛异常。
 */
public class AndroidManifestCheckHelper {

    private static final String TAG = "AndroidManifestCheck";

    public void checkAndroidManifest(Activity activity) {
        try {
            // Without these flags, the returned PackageInfo leaves the component arrays null.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
            for (ComponentInfo[] components : new ComponentInfo[][]{info.activities, info.services, info.receivers}) {
                // An array is null when the manifest declares no component of that kind, so an
                // empty array is used in its place.
                for (ComponentInfo component : components == null ? new ComponentInfo[0] : components) {
                    try {
                        // Passing false loads the class without running its static initializers,
                        // so the check has no side effects.
                        Class.forName(component.name, false, activity.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        EfunLogUtil.logE(TAG, component.name + " is declared in AndroidManifest but not in the build");
                    }
                }
            }
        } catch (Exception e) {
            // A failure to read the package info ends the whole check with a single log line.
            EfunLogUtil.logE(TAG, "checkAndroidManifest failed", e);
        }
    }
}
