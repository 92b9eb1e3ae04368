/*
 * Receives the bind result for the test app's service. On connection the binder is converted with
 * IEasonService.Stub.asInterface, kept for getmEason, and ConnectionUtil.init is called. Otherwise
 * log caching is turned off, which sends any cached logs on. Disconnection drops the kept
 * interface, so getmEason returns null.
 */
package com.lannedex.testapp.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

/**
 * 与测试 APP 服务的连接。连上后取得服务接口并初始化 ConnectionUtil。
 */
public class EasonConnection implements ServiceConnection {

    private IEasonService mEason;

    public EasonConnection() {
    }

    public IEasonService getmEason() {
        return mEason;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("testapp", "service connected: " + name);
        IInterface local = IEasonService.Stub.asInterface(service);
        // The instanceof check also rejects the null that asInterface returns for a null binder.
        if (local instanceof IEasonService) {
            mEason = (IEasonService) local;
            ConnectionUtil.init();
        } else {
            Log.i("testapp", "service does not provide " + IEasonService.DESCRIPTOR);
            LogUtil.setIsCacheLog(false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("testapp", "service disconnected: " + name);
        mEason = null;
    }
}
