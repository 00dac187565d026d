// Stand-in for the Play Store's billing interface: the two calls the game makes, and a local Stub.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService
{
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService
    {
        public static IInAppBillingService asInterface(IBinder service)
        {
            return (IInAppBillingService) service;
        }
    }
}
