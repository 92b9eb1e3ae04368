/*
 * Fetches the Google advertising ID, first through the Play services AdvertisingIdClient and, when
 * that gives no usable ID, by binding to the Play services identifier service and calling it over
 * a raw Binder transaction. BinderServiceConnection passes the service binder from the connection
 * callback to the calling thread through a one-slot blocking queue, and AdvertisingIdProxy
 * marshals the request and reads the reply string. Every exception and error is printed and
 * swallowed, so the caller gets the ID, the empty string, or null from the proxy.
 */
package com.talnora.ads.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class GoogleUtil
{
    public static String getAdvertisingId(Context context)
    {
        // Returned unchanged when the first path throws or the bind fails.
        String id = "";
        try
        {
            final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // The fallback runs when the info is null or its ID is null or empty.
            if (adInfo != null && adInfo.getId() != null && !"".equals(adInfo.getId()))
            {
                id = adInfo.getId();
            }
            else
            {
                BinderServiceConnection bsc = new BinderServiceConnection();
                Intent intent;

                intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");

                // A false return means the service could not be bound and the ID stays empty;
                // BIND_AUTO_CREATE starts the service if it is not running.
                if (context.bindService(intent, bsc, Context.BIND_AUTO_CREATE))
                {
                    try
                    {
                        // getBinder blocks until onServiceConnected supplies the binder.
                        AdvertisingIdProxy gsp = new AdvertisingIdProxy(bsc.getBinder());
                        id = gsp.getId();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Unbinding in finally releases the connection even when reading the ID
                        // fails.
                        context.unbindService(bsc);
                    }
                }
            }
        }
        catch (java.lang.IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (GooglePlayServicesRepairableException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        return id;
    }


    private static final class AdvertisingIdProxy implements IInterface
    {
        private IBinder binder;

        public AdvertisingIdProxy(IBinder binder)
        {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder()
        {
            return this.binder;
        }

        /**
         * 通过同步的方法获取Google advertising ID
         */
        public String getId()
        {
            Parcel data = null;
            Parcel reply = null;
            String id = null;
            try
            {
                data = Parcel.obtain();
                reply = Parcel.obtain();

                // The interface token goes first in the request parcel, ahead of any arguments;
                // this call sends none.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

                if (binder == null)
                {
                    // The early return still passes through finally, so both parcels are recycled.
                    return "";
                }
                // Flags 0 makes this a synchronous call that returns after the service has filled
                // the reply.
                binder.transact(1, data, reply, 0);

                // readException rethrows an exception the service wrote into the reply; it is
                // caught below and id stays null.
                reply.readException();
                id = reply.readString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (Error error)
            {
                error.printStackTrace();
            }
            finally
            {
                if (reply != null)
                {
                    reply.recycle();
                }
                if (data != null)
                {
                    data.recycle();
                }
            }
            return id;
        }
    }

    /**
     * @Description: ServiceConnection实现类
     */
    private static final class BinderServiceConnection implements ServiceConnection
    {
        boolean retrieved = false;
        /**
         * Capacity one: the queue holds a single binder for the single getBinder call.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            try
            {
                if (queue != null)
                {
                    // put hands the binder to the thread waiting in getBinder; an interrupt while
                    // putting is ignored.
                    queue.put(service);
                }
            }
            catch (InterruptedException e)
            {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {

        }

        /**
         * Single use: a second call throws IllegalStateException, and the first call blocks in
         * take until a binder arrives.
         */
        public IBinder getBinder() throws InterruptedException
        {
            if (retrieved || queue == null)
            {
                throw new IllegalStateException();
            }
            retrieved = true;
            return queue.take();
        }
    }
}
