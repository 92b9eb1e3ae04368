package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用安装检查
 */
public class ApkUtil {

    public static boolean isInstallApp(Context context, String packageName) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            EfunLogUtil.logE("ApkUtil", "isInstallApp failed", e);
            return false;
        }
    }
}
