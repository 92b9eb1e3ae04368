/*
 * Declares the test app service's binder interface together with a client side for it. Callers get
 * an instance from Stub.asInterface. Each Proxy method writes the interface token and, except for
 * isTestMode, one String argument, then sends a two-way transaction and reads the exception
 * header; the two methods with results then read their value. Each method's transaction code is
 * FIRST_CALL_TRANSACTION plus its index, and the service side has to use the same numbering.
 */
package com.lannedex.testapp.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 测试 APP 服务（com.lannedex.testapp）提供的接口
 */
public interface IEasonService extends IInterface {

    /**
     * Written at the head of every request parcel and used by asInterface to find an in-process
     * implementation.
     */
    String DESCRIPTOR = "com.lannedex.testapp.util.IEasonService";

    boolean isTestMode() throws RemoteException;

    String getGameConfig(String json) throws RemoteException;

    void saveData(String json) throws RemoteException;

    void saveReport(String report) throws RemoteException;

    void log(String msg) throws RemoteException;

    /**
     * Client side of the service's binder, in the form aidl generates: the service's own object
     * when it runs in this process, otherwise a proxy that sends each method as a transaction
     * numbered from FIRST_CALL_TRANSACTION in the order declared above.
     */
    abstract class Stub {

        /**
         * Returns null for a null binder, the local object when the service runs in this process,
         * and otherwise a new Proxy on each call.
         */
        public static IEasonService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEasonService) {
                return (IEasonService) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IEasonService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isTestMode() throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Code 0 sends no argument; the boolean comes back as an int, and any non-zero
                    // value reads as true.
                    transact(0, null, reply);
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getGameConfig(String json) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Code 1 sends the JSON text and reads one string back from the reply.
                    transact(1, json, reply);
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void saveData(String json) throws RemoteException {
                call(2, json);
            }

            @Override
            public void saveReport(String report) throws RemoteException {
                call(3, report);
            }

            @Override
            public void log(String msg) throws RemoteException {
                call(4, msg);
            }

            /**
             * Codes 2 to 4 return nothing, so the reply is needed only for its exception header.
             */
            private void call(int method, String argument) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    transact(method, argument, reply);
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Sends the method's one String argument (none for isTestMode) and reads the reply's
             * exception header, leaving the return value to the caller.
             */
            private void transact(int method, String argument, Parcel reply) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (method != 0) {
                        data.writeString(argument);
                    }
                    // Example: saveReport passes method 3, so the code sent is
                    // FIRST_CALL_TRANSACTION + 3; flags 0 make the call wait for the reply.
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + method, data, reply, 0);
                    // Throws any exception the service wrote before a return value is read.
                    reply.readException();
                } finally {
                    // Both parcels come from the pool and are recycled in finally blocks, even
                    // when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
