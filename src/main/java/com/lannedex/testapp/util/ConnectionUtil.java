/*
 * Keeps a static binding to the com.lannedex.testapp service and routes configuration, data,
 * reports and log messages to it, but only when that service says it runs in test mode.
 * bindConnection resolves the service and starts binding with log caching on. init, called once
 * the connection is up, turns caching off, fetches the mode and, in test mode, creates a
 * CrashHandler and loads configuration. isTestMode caches the answer in testMode, and every
 * forwarding method returns early or falls back to its input when it is false.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.util.Log;

import com.lannedex.testapp.bean.DetailModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide static holder for the binding to the com.lannedex.testapp service. All reporting calls
 * become no-ops unless that service reports test mode.
 */
public class ConnectionUtil {

    /**
     * Set by bindConnection; its getmEason value is the remote interface used by every call below,
     * and isTestMode treats a null value as not test mode.
     */
    private static EasonConnection mConnection;
    private static Context mContext;

    /**
     * 1 为 测试模式to true
     * 2 为 正式模式
     */
    private static int testMode = 0;

    public static void bindConnection(Context context) {
        Log.i("testapp", "綁定service");
        Intent intent = new Intent("com.lannedex.testapp.service.TestAppAidlService");
        intent.setPackage("com.lannedex.testapp");
        intent.putExtra("package_name", context.getPackageName());
        PackageManager pm = context.getPackageManager();
        // Only matches services in the com.lannedex.testapp package; with no match mContext stays
        // null, so init later returns at once.
        List<ResolveInfo> list = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null) {
            Log.i("testapp", "未安装Test APP");
            return;
        }
        if (list.isEmpty()) {
            Log.i("testapp", "未安装Test APP");
            return;
        }
        if (list.size() == 0) {
            Log.i("testapp", "未安装Test APP");
            return;
        }
        // Log caching stays on from here until init runs.
        LogUtil.setIsCacheLog(true);
        mConnection = new EasonConnection();
        mContext = context;
        if (mConnection != null) {
            try {
                context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("testapp", "綁定平台service為null");
            LogUtil.setIsCacheLog(false);
        }
    }

    public static void init() {
        LogUtil.setIsCacheLog(false);
        if(mContext == null) {
            return;
        }
        try {
            // init must be called after the service connects, since it calls the remote interface
            // without a null check.
            if (mConnection.getmEason().isTestMode()) {
                testMode = 1;
                CrashHandler crashHandler = new CrashHandler();
                LogUtil.logVersion("testapp", "1.0.5");
                JSONObject jsonObject = new JSONObject();
                // Requests configuration with an empty config_keys value; the returned JSON, or
                // this same request if the service call fails, is handed to ConfigUtil.getConfig.
                jsonObject.put("config_keys", "");
                ConfigUtil.getConfig(mContext, getConfigFromEason(jsonObject.toString()));
            } else {
                testMode = 2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void unBindConnection(Context context) {
        Log.i("testapp", "解綁平台service");
        if (mConnection != null) {
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("testapp", "解綁平台service為null");
        }
    }

    public static boolean isTestMode() {
        // 0 means unknown: the service is asked and the answer cached as 1 or 2. A missing
        // connection or a failed call returns false without caching, so a later call asks again.
        if (testMode == 1) {
            return true;
        }
        if (testMode == 2) {
            return false;
        }
        if (mConnection == null) {
            return false;
        }
        if(mConnection.getmEason() == null) {
            return false;
        }
        try {
            if (mConnection.getmEason().isTestMode()) {
                testMode = 1;
                return true;
            } else {
                testMode = 2;
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getConfigFromEason(String json) {
        if (!isTestMode()) {
            return json;
        }
        try {
            // A failed call returns the original json, so callers fall back to what they passed
            // in.
            return mConnection.getmEason().getGameConfig(json);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void saveData2Eason(String json) {
        if (!isTestMode()) {
            return;
        }
        try {
            mConnection.getmEason().saveData(json);
            Log.i("testapp", "saveData " + json);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveReport(DetailModel model) {
        if (!isTestMode()) {
            return;
        }
        try {
            mConnection.getmEason().saveReport(model.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logMsg2Eason(String msg) {
        if (!isTestMode()) {
            return;
        }
        try {
            mConnection.getmEason().log(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
