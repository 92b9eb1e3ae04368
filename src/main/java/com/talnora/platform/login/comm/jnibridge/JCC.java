/*
 * Loads the native library when the class is first used, holds the application context that CCJ
 * reads, and declares the native entry points. A failed library load is only logged, so later
 * native calls can throw. genToken and getSign filter their input before the native call, and
 * genToken turns any exception or error into "encrypt_error". A context must be set through init,
 * setAppContext, genToken or getCert(Context) before the CCJ lookups can succeed.
 */
package com.talnora.platform.login.comm.jnibridge;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：调用native接口
 */

public class JCC {
    /**
     * Holds the application context rather than the caller's context, so the static reference does
     * not keep an Activity alive.
     */
    private static Context appContext = null;
    static {
        try {
            // On Android this resolves to libefunframework-3.0.so. Both Exception and Error are
            // caught, so class loading survives a missing library.
            System.loadLibrary("efunframework-3.0");
        } catch (Exception e) {
            EfunLogUtil.logE("JCC", "加载native library失败",e);
        } catch (Error e) {
            EfunLogUtil.logE("JCC", "加载native library失败",e);
        }


    }
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context){
        // A null argument is ignored, and the previously stored context is kept.
        if(context != null) {
            appContext = context.getApplicationContext();
        }
    }
    public static void init(Context context) {
        setAppContext(context);
    }

    public static String genToken(Context context, Map<String, String> props) {
       if(context!=null){
           setAppContext(context);
       }
        // Only entries whose key and value are both non-empty are kept, values are trimmed, and
        // any "signature" entry is dropped. For example, {"uid":" 42 ","signature":"x","k":""}
        // reaches the native call as {"uid":"42"}.
        Map<String, String> map = new HashMap<String, String>();
        for (String key : props.keySet()) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(props.get(key))) {
                continue;
            }
            if ("signature".equals(key)) {
                continue;
            }
            map.put(key, props.get(key).trim());
        }
        String signture = "";
        try {
            signture = nativeGenToken(map);
        }catch (Exception e)
        {
                EfunLogUtil.logE("封签数据发生错误。。。",e);
                signture="encrypt_error";
        }catch (Error e)
        {
            EfunLogUtil.logE("封签数据发生错误。。。",e);
            signture="encrypt_error";
        }
        return signture;
    }




    private static native String nativeGenToken(Map<String, String> map);

    public static String getCert(Context context){
        // Stores the context before the native call.
        init(context);
        return getCert();
    }


    public static native String getCert();

    public static native String getKV();
    public static String getNewAccessToken(){
            // Passes EfunLogUtil.logFlag through as devState.
            return JCC.getNewAccessToken(EfunLogUtil.logFlag);
    }

    public static native String getNewAccessToken(int devState);

    public static  native  byte[]  getDD(String buyPID,String gameID);
    public static  native  byte[]  getMonkey(String buyPID,String gameID);
    public static  native  byte[]  getDS(String buyPID,String gameID);

    public static native byte[] getK(String str);
    public static native byte[] getDeath(String str,String FID);
    public static String getSign(byte[] data,String buypid){
        // Null or empty data returns "error" without calling native code.
        if (data != null && data.length > 0) {
            return sign(data,buypid);
        } else {
            return "error";
        }
    }

    private native static String sign(byte[] listStr,String buypid);

}
