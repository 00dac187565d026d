/*
 * Robolectric tests drive AndroidHelper the way the game's scripts do. They check the GameManager
 * messages recorded by the UnityPlayer stub and the state kept in the billing and Play Games
 * stubs. Each test starts with GameStart.launch(), which clears the message list. Before checking
 * results, a test calls GameStart.idle() to run the work queued on the main looper. The stubbed
 * achievements and the buffer counter are static and launch does not reset them, so a test that
 * counts them resets them first.
 */
package com.zalvoria.AndroidUnity;

import static com.zalvoria.AndroidUnity.GameStart.idle;
import static com.zalvoria.AndroidUnity.GameStart.launch;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidUnityActivityTest
{
    /**
     * Both are shared across tests: the helper comes from GetInstance(), and the list is the
     * stub's static one, cleared by each launch.
     */
    private final AndroidHelper game = AndroidHelper.GetInstance();
    private final List<String> messages = UnityPlayer.messages;

    /**
     * Builds a recorded message the way the stub formats it: sent("ProductPurchased", "wagon")
     * gives "GameManager.ProductPurchased(wagon)".
     */
    private static String sent(String method, String value)
    {
        return "GameManager." + method + "(" + value + ")";
    }

    @Test
    public void launchBindsBillingAndDestroyReleasesIt()
    {
        ActivityController<AndroidUnityActivity> controller = launch(true);
        // An online start reports sign-in first and billing support second, in that order.
        assertEquals(asList(sent("CallbackGooglePlayAuthenticated", "true"), sent("IAPIsSupported", "supported")), messages);
        assertEquals("com.bratelin.OrganTrail", controller.get().getPackageName());
        assertTrue(controller.get().multicastLock.isHeld());
        controller.pause().stop().destroy();
        // After destroy, exactly one service connection has been unbound: the billing one bound at
        // launch.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertFalse(controller.get().multicastLock.isHeld());
    }

    @Test
    public void signInFailsOfflineAndSucceedsWhenAskedOnline()
    {
        AndroidUnityActivity activity = launch(false).get();
        // Offline, the stub client fails the start-up connect, so sign-in reports false.
        assertEquals(asList(sent("CallbackGooglePlayAuthenticated", "false")), messages);
        assertTrue(activity.hasSignInError());
        GameStart.setOnline(true);
        game.GooglePlayAuthenticate();
        idle();
        // Only the last message is checked, since launch already recorded the failed one.
        assertEquals(sent("CallbackGooglePlayAuthenticated", "true"), messages.get(messages.size() - 1));
        assertTrue(activity.isSignedIn());
        assertFalse(activity.hasSignInError());
    }

    @Test
    public void cancelledSignInReportsFalseAndStaysSignedOut()
    {
        ActivityController<AndroidUnityActivity> controller = launch(true);
        controller.get().signOut();
        messages.clear();
        // Plays the resolution screen returning cancelled, as GameHelper would receive it under
        // RC_RESOLVE.
        controller.get().onActivityResult(GameHelper.RC_RESOLVE, Activity.RESULT_CANCELED, null);
        assertEquals(asList(sent("CallbackGooglePlayAuthenticated", "false")), messages);
        assertTrue(game.GooglePlayHasCancelled());
        // A stop and start would connect again if the cancel were not remembered; a single message
        // means no new sign-in result came.
        controller.stop().start();
        assertFalse(controller.get().isSignedIn());
        assertEquals(1, messages.size());
    }

    @Test
    public void submitScoreReachesTheLeaderboard()
    {
        launch(true);
        game.GooglePlaySubmitScore("distance", 42);
        idle();
        assertEquals(Long.valueOf(42), Games.Leaderboards.best.get("distance"));
    }

    @Test
    public void signedOutCallsAskToSignInAndEmptyIdsDoNothing()
    {
        AndroidUnityActivity activity = launch(true).get();
        activity.signOut();
        // Empty ids show no dialog even while signed out, unlike the non-empty id below.
        game.GooglePlaySubmitScore("", 7);
        game.GooglePlayUnlockAchievement("");
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        game.GooglePlaySubmitScore("distance", 7);
        idle();
        assertEquals("Please sign in!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Resets the shadow's record so that the next check sees only a dialog from the
        // leaderboard call.
        ShadowAlertDialog.reset();
        game.GooglePlayShowLeaderboard("distance");
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void showLeaderboardStartsTheLeaderboardsScreen()
    {
        AndroidUnityActivity activity = launch(true).get();
        game.GooglePlayShowLeaderboard("distance");
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, started.intent.getAction());
        // The expected code differs from GameHelper.RC_RESOLVE (5000), whose results GameHelper
        // treats as sign-in results.
        assertEquals(5001, started.requestCode);
    }

    @Test
    public void checkAchievementsReportsEachUnlockedOnce()
    {
        launch(true);
        // Clears unlocks left in the static stub by earlier tests.
        Games.Achievements.unlocked.clear();
        game.GooglePlayUnlockAchievement("ford_river");
        idle();
        game.GooglePlayUnlockAchievement("reach_oregon");
        idle();
        messages.clear();
        game.GooglePlayCheckAchievements();
        idle();
        // Expected in unlock order, since the stub keeps unlocked ids in a LinkedHashSet.
        assertEquals(asList(sent("CallbackGooglePlayAchievementAlreadyUnlocked", "ford_river"),
                sent("CallbackGooglePlayAchievementAlreadyUnlocked", "reach_oregon")), messages);

        // The count starts from zero, so zero open buffers after two checks means each loaded
        // buffer was closed.
        AchievementBuffer.open = 0;
        game.GooglePlayCheckAchievements();
        game.GooglePlayCheckAchievements();
        idle();
        assertEquals(0, AchievementBuffer.open);
    }

    @Test
    public void offlineCallsDoNothing()
    {
        launch(true);
        GameStart.setOnline(false);
        messages.clear();
        game.GooglePlayAuthenticate();
        game.RestorePurchases();
        // Authenticate and restore send nothing while offline, even with a product owned before
        // the looper runs.
        GameStart.store.own("wagon");
        idle();
        assertEquals(emptyList(), messages);
    }

    @Test
    public void purchaseStartsTheBuyScreenAndItsResultReportsTheProduct()
    {
        AndroidUnityActivity activity = launch(true).get();
        messages.clear();
        game.PurchaseProduct("wagon");
        idle();
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // Plays the buy screen's result; the product is read from the productId field of the JSON
        // purchase data.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\": \"wagon\"}"));
        assertEquals(asList(sent("ProductPurchased", "wagon")), messages);
    }

    @Test
    public void purchaseOfAnOwnedProductRestoresIt()
    {
        AndroidUnityActivity activity = launch(true).get();
        GameStart.store.own("wagon");
        messages.clear();
        game.PurchaseProduct("wagon");
        idle();
        // For an owned sku the stub answers 7 with no buy intent, so no buy screen starts, yet the
        // product is still reported as purchased.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(asList(sent("ProductPurchased", "wagon")), messages);
    }

    @Test
    public void restoreReportsEachOwnedProduct()
    {
        launch(true);
        messages.clear();
        game.RestorePurchases();
        idle();
        assertEquals(emptyList(), messages);
        GameStart.store.own("wagon");
        GameStart.store.own("oxen");
        game.RestorePurchases();
        idle();
        // Messages follow the order of the own() calls, since the stub returns owned skus in the
        // order they were added.
        assertEquals(asList(sent("ProductPurchased", "wagon"), sent("ProductPurchased", "oxen")), messages);
    }
}
