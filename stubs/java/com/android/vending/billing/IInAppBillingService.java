/*
 * Stand-in for the Google Play in-app billing service (the v3 interface the billing helper binds
 * to). There is no Play Store here: Stub.asInterface hands back the in-process StandInPlayStore
 * for any binder, null included. It answers "not purchased"; only a test's own call to
 * StandInPlayStore.approveNextPurchase makes one purchase succeed.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub {

        public static IInAppBillingService asInterface(IBinder binder) {
            return StandInPlayStore.get();
        }
    }
}
