package com.zalvoria.AndroidUnity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHelper
{
    public AndroidHelper()
    {
    }

    public static String FILTER = "AndroidHelper";
    private static IInAppBillingService mService;
    private boolean bLoggedIn;

    //CALLBACK STUFF
    public static void AndroidCallback(int req)
    {
        switch(req)
        {
            case 0:
                AndroidHelper.GetInstance().PostOnWall(CachedCaption, CachedDescription, CachedGameName, CachedIconURL);
                break;
            case 1:
                AndroidHelper.GetInstance().RequestFriendNames(CachedPrefabName);
                break;
            case 2:
                AndroidHelper.GetInstance().InitBillingInternal();
                break;
            case 3:
                AndroidHelper.GetInstance().PurchaseProductInternal();
                break;
            case 4:
                AndroidHelper.GetInstance().RestorePurchasesInternal();
                break;
            case 5:
                AndroidHelper.GetInstance().GooglePlayAuthenticateInternal();
                break;
            case 6:
                AndroidHelper.GetInstance().GooglePlaySubmitScoreInternal();
                break;
            case 7:
                AndroidHelper.GetInstance().GooglePlayShowLeaderboardInternal();
                break;
            case 8:
                AndroidHelper.GetInstance().GooglePlayUnlockAchievementInternal();
                break;
            case 9:
                AndroidHelper.GetInstance().GooglePlayCheckAchievementsInternal();
                break;
            case 10:
                AndroidHelper.GetInstance().GooglePlayProcessAchivements();
                break;
        }
    }

    //SINGLETON STUFF
    private static AndroidHelper Instance;
    public static AndroidHelper GetInstance()
    {
        if (Instance == null)
        {
            Instance = new AndroidHelper();
        }
        return Instance;
    }

    //FACEBOOK STUFF
    public static String CachedPrefabName = "";
    private void PostWallMessage(String caption, String description)
    {
        //ADD CODE HERE TO POST TO FACEBOOK WALL
    }

    public static String CachedCaption = "";
    public static String CachedDescription = "";
    public static String CachedGameName = "";
    public static String CachedIconURL = "";
    public void PostOnWall(String caption, String description, String game_name, String icon_url)
    {
        CachedCaption = caption;
        CachedDescription = description;
        CachedGameName = game_name;
        CachedIconURL = icon_url;
        ((AndroidUnityActivity) AndroidUnityActivity.GetInstance()).PostOnWall(caption, description, game_name, icon_url);
    }

    public void RequestFriendNames(String requestingGameObjectName)
    {
        CachedPrefabName = requestingGameObjectName;
        ((AndroidUnityActivity) AndroidUnityActivity.GetInstance()).RequestFriendNames(requestingGameObjectName);
    }


    //IN APP BILLING STUFF
    private String TAG = "IAP";

    public void IAPOnDestroy()
    {
        if (mService != null)
        {
            AndroidUnityActivity.GetInstance().unbindService(mServiceConn);
        }
    }

    public void IAPOnCreate()
    {
        Log.d(TAG, "IAPOnCreate called.");
        InitBilling();
    }

    private static ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    public void InitBilling()
    {
        AndroidUnityActivity.AndroidCallback(2);
    }

    private void InitBillingInternal()
    {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        AndroidUnityActivity.GetInstance().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        UnityPlayer.UnitySendMessage("GameManager", "IAPIsSupported", "supported");
    }

    private static String CachedProductID = "";
    public void PurchaseProduct(String productID)
    {
        CachedProductID = productID;
        Log.d(TAG, "Purchase request for ID " + productID);
        AndroidUnityActivity.AndroidCallback(3);
    }

    private void PurchaseProductInternal()
    {
        Bundle buyIntentBundle;

        if (mService == null)
        {
            InitBillingInternal();
        }

        if (mService == null)
        {
            Log.d(TAG, "Service failed to initialize.");
        }

        try {
            buyIntentBundle = mService.getBuyIntent(3, AndroidUnityActivity.GetInstance().getPackageName(),
                    CachedProductID, "inapp", "1");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent == null)
            {
                Log.d(TAG, "Can't create pending intent, usually this is because the account already owns things, trying a restore automatically...");
                RestorePurchasesInternal();
            }
            else
            {
                AndroidUnityActivity.GetInstance().startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(),
                        0, 0, 0);
            }
        } catch (Exception e) {
            //Log exception
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsString = sw.toString();
            Log.d(TAG, "New product purchase failed with " + e.toString() + "\n" + exceptionAsString);
            return;
        }
    }

    private void PurchaseSKUSuccessful(String sku)
    {
        UnityPlayer.UnitySendMessage("GameManager", "ProductPurchased", sku);
    }

    public void RestorePurchases()
    {
        AndroidUnityActivity.AndroidCallback(4);
    }

    private void RestorePurchasesInternal()
    {
        Bundle ownedItems;

        Log.d(TAG, "Restore purchases called");

        if (mService == null)
        {
            InitBillingInternal();
        }

        if (mService == null)
        {
            Log.d(TAG, "Service failed to initialize.");
        }

        try {
            ownedItems = mService.getPurchases(3, AndroidUnityActivity.GetInstance().getPackageName(), "inapp",
                    null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String>  purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String>  signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < ownedSkus.size(); ++i) {
                    String sku = ownedSkus.get(i);

                    //Call the internal function that actually reports the purchase.
                    PurchaseSKUSuccessful(sku);
                }
            }
        } catch (Exception e) {
            //Log exception
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String exceptionAsString = sw.toString();
            Log.d(TAG, "Product restore failed with " + e.toString() + "\n" + exceptionAsString);
            return;
        }
    }

    public void IAPonActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1001)
        {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == Activity.RESULT_OK)
            {
                try
                {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    PurchaseSKUSuccessful(sku);
                }

                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void GetIsProductPurchased(String productID)
    {

    }

    public void AppStoreInit()
    {

    }

    //GOOGLE PLAY SERVICES STUFF
    public boolean GooglePlayHasCancelled()
    {
        if (AndroidUnityActivity.GetInst() == null)
        {
            return false;
        }
        else
        {
            return AndroidUnityActivity.GetInst().GooglePlayGetHasCancelled();
        }
    }

    public void GooglePlayAuthenticate()
    {
        AndroidUnityActivity.AndroidCallback(5);
    }

    private void GooglePlayAuthenticateInternal()
    {
        if (AndroidUnityActivity.GetInst() != null)
        {
            AndroidUnityActivity.GetInst().GooglePlayAuthenticate();
        }
    }

    public static String CachedLeaderboardName = "";
    public static int CachedLeaderboardScore = 0;
    public void GooglePlayShowLeaderboard(String leaderboardName)
    {
        CachedLeaderboardName = leaderboardName;
        AndroidUnityActivity.AndroidCallback(7);
    }

    private void GooglePlayShowLeaderboardInternal()
    {
        if (AndroidUnityActivity.GetInst() != null)
        {
            AndroidUnityActivity.GetInst().GooglePlayShowLeaderboard(CachedLeaderboardName);
        }
    }

    public void GooglePlaySubmitScore(String leaderboardName, int score)
    {
        CachedLeaderboardName = leaderboardName;
        CachedLeaderboardScore = score;
        AndroidUnityActivity.AndroidCallback(6);
    }

    private void GooglePlaySubmitScoreInternal()
    {
        if (AndroidUnityActivity.GetInst() != null)
        {
            AndroidUnityActivity.GetInst().GooglePlaySubmitScore(CachedLeaderboardName, CachedLeaderboardScore);
        }
    }


    public static String CachedAchievementName = "";
    public void GooglePlayUnlockAchievement(String achievementName)
    {
        CachedAchievementName = achievementName;
        Log.d("GooglePlay", "Attempting to unlock achievement named " + achievementName);
        AndroidUnityActivity.AndroidCallback(8);
    }

    private void GooglePlayUnlockAchievementInternal()
    {
        if (AndroidUnityActivity.GetInst() != null)
        {
            Log.d("GooglePlay", "Re-attempting to unlock achievement named " + CachedAchievementName);
            AndroidUnityActivity.GetInst().GooglePlayUnlockAchievement(CachedAchievementName);
        }
    }

    public void GooglePlayCheckAchievements()
    {
        AndroidUnityActivity.AndroidCallback(9);
    }

    private void GooglePlayCheckAchievementsInternal()
    {
        if (AndroidUnityActivity.GetInst() != null)
        {
            AndroidUnityActivity.GetInst().GooglePlayCheckAchievements();
        }
    }

    private void GooglePlayProcessAchivements()
    {
        if (AndroidUnityActivity.GetInst() != null)
        {
            AndroidUnityActivity.GetInst().GooglePlayProcessAchivements();
        }
    }
}
