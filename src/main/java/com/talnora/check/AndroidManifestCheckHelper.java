package com.talnora.check;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 检查 AndroidManifest 是否声明了 SDK 需要的组件、meta-data、权限与特性。
 * 需要的清单来自数组资源 activity、service、receiver、provider、metadata、uses_permission、uses_feature；
 * 没有某个数组就不检查该项。缺失项只记录日志，不抛异常。
 */
public class AndroidManifestCheckHelper {

    private static final String TAG = "AndroidManifestCheck";

    public AndroidManifestCheckHelper() {
    }

    public void checkAndroidManifest(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
                    | PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            check(activity, "activity", names(info.activities));
            check(activity, "service", names(info.services));
            check(activity, "receiver", names(info.receivers));
            check(activity, "provider", names(info.providers));
            check(activity, "metadata", appInfo.metaData == null ? new HashSet<String>() : appInfo.metaData.keySet());
            check(activity, "uses_permission", info.requestedPermissions == null ? new HashSet<String>()
                    : new HashSet<>(Arrays.asList(info.requestedPermissions)));
            Set<String> features = new HashSet<>();
            if (info.reqFeatures != null) {
                for (FeatureInfo featureInfo : info.reqFeatures) {
                    if (featureInfo.name != null) {
                        features.add(featureInfo.name);
                    }
                }
            }
            check(activity, "uses_feature", features);
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "checkAndroidManifest failed", e);
        }
    }

    private void check(Activity activity, String arrayName, Set<String> declared) {
        int arrayId = EfunResourceUtil.findArrayIdByName(activity, arrayName);
        if (arrayId == 0) {
            return;
        }
        for (String required : activity.getResources().getStringArray(arrayId)) {
            if (!declared.contains(required)) {
                EfunLogUtil.logE(TAG, arrayName + " is not declared in AndroidManifest: " + required);
            }
        }
    }

    private Set<String> names(ActivityInfo[] infos) {
        Set<String> set = new HashSet<>();
        if (infos != null) {
            for (ActivityInfo info : infos) {
                set.add(info.name);
            }
        }
        return set;
    }

    private Set<String> names(ServiceInfo[] infos) {
        Set<String> set = new HashSet<>();
        if (infos != null) {
            for (ServiceInfo info : infos) {
                set.add(info.name);
            }
        }
        return set;
    }

    private Set<String> names(ProviderInfo[] infos) {
        Set<String> set = new HashSet<>();
        if (infos != null) {
            for (ProviderInfo info : infos) {
                set.add(info.name);
            }
        }
        return set;
    }
}
