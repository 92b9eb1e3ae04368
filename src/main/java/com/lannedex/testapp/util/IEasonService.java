package com.lannedex.testapp.util;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 测试 APP 服务（com.lannedex.testapp）提供的接口
 */
public interface IEasonService extends IInterface {

    String DESCRIPTOR = "com.lannedex.testapp.util.IEasonService";

    boolean isTestMode() throws RemoteException;

    String getGameConfig(String json) throws RemoteException;

    void saveData(String json) throws RemoteException;

    void saveReport(String report) throws RemoteException;

    void log(String msg) throws RemoteException;
}
