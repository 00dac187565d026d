// The start: plays the host's part (the device online, the Play Store's billing stand-in handed in
// as the bound store service), launches AndroidUnityActivity under Robolectric, then calls
// AndroidHelper as the game's scripts do and prints each message the game receives.
package com.zalvoria.AndroidUnity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GameStart
{
    /**
     * The billing stub of the latest launch; tests call own() on it to mark skus as owned.
     */
    static InAppBillingService store;

    static ActivityController<AndroidUnityActivity> launch(boolean online)
    {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so connects made during its start see this network
        // state.
        setOnline(online);
        store = new InAppBillingService(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Any bindService call with this action and package now gets the stub as its binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
        // Drops messages left by earlier launches, so each test sees only its own.
        UnityPlayer.messages.clear();
        ActivityController<AndroidUnityActivity> controller = Robolectric.buildActivity(AndroidUnityActivity.class).setup();
        // Runs the work that the start posted to the main looper before the caller checks
        // anything.
        idle();
        return controller;
    }

    static void setOnline(boolean online)
    {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline in the stub client's connect.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle()
    {
        // Runs the tasks already due on the main looper, on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play()
    {
        AndroidUnityActivity activity = launch(true).get();
        AndroidHelper game = AndroidHelper.GetInstance();
        game.GooglePlayAuthenticate();
        game.GooglePlaySubmitScore("highscores", 1200);
        game.GooglePlayUnlockAchievement("first_trail");
        game.GooglePlayCheckAchievements();
        game.PurchaseProduct("extra_oxen");
        game.RestorePurchases();
        // One idle after all the calls runs their queued work together, before the messages are
        // printed.
        idle();
        for (String message : UnityPlayer.messages)
        {
            System.out.println("game received " + message);
        }
        // extra_oxen is not owned in the fresh stub, so a buy screen was started and a last
        // request exists.
        System.out.println("store's buy screen started for request " + shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }
}
