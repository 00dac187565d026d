// Stand-in for the Play Store's billing service: billing is not rebuilt. It answers unpaid;
// only a test's own call to own() makes a sku owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingService extends IInAppBillingService.Stub
{
    public static final String BUY_ACTION = "com.android.vending.billing.PURCHASE";
    private final Context context;
    private final ArrayList<String> owned = new ArrayList<String>();

    public InAppBillingService(Context context)
    {
        this.context = context;
    }

    public void own(String sku)
    {
        owned.add(sku);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        Bundle bundle = new Bundle();
        if (owned.contains(sku))
        {
            bundle.putInt("RESPONSE_CODE", 7); // item already owned
        }
        else
        {
            bundle.putInt("RESPONSE_CODE", 0);
            Intent buy = new Intent(BUY_ACTION).putExtra("sku", sku);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        }
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // Unlike the Play Store's service, this returns only the sku list, with no purchase data,
        // signatures or continuation token.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
        return bundle;
    }
}
