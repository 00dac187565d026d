package com.zalvoria.AndroidUnity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Iterator;

import ru.lenovo.banner_2;

public class AndroidUnityActivity extends UnityPlayerActivity implements GameHelper.GameHelperListener
{
	//FACEBOOK STUFF
    public Handler StupidHandler;
    protected WifiManager.MulticastLock multicastLock;
	public static Activity Instance;
    static {
        System.loadLibrary("javabridge");
    }
	
	//CALLBACK STUFF
    public static void AndroidCallback(final int req)
    {
        //Only call back if you have Internet.
        if (isOnline())
        {
            //Get ourselves to the UI!
            ((AndroidUnityActivity)GetInstance()).StupidHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    AndroidHelper.AndroidCallback(req);
                }
            });
        }
    }
    public static boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) GetInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static AndroidUnityActivity GetInst()
   	{
   		return (AndroidUnityActivity)Instance;
   	}

	public static Activity GetInstance()
	{
		return Instance;
	}

	//FACEBOOK STUFF
    public void PostOnWall(String caption, String description, String game_name, String icon_url)
    {
        //ADD CODE HERE TO POST TO FACEBOOK WALL
    }

    public void RequestFriendNames(String requestingGameObjectName)
    {
        //REST OF FACEBOOK INTEGRATION WOULD LIVE HERE
    }

    //IN APP BILLING STUFF
    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        mHelper.onActivityResult(requestCode, responseCode, intent);
        AndroidHelper.GetInstance().IAPonActivityResult(requestCode, responseCode, intent);
    }

    // Google Play Services.
    protected GameHelper mHelper;
    protected int mRequestedClients = CLIENT_GAMES;
    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_PLUS = 0x02;
    public static final int CLIENT_APPSTATE = 0x04;
    public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS
            | CLIENT_APPSTATE;
    protected String getInvitationId() { return mHelper.getInvitationId(); }
    protected void reconnectClient() { mHelper.reconnectClient(); }
    protected boolean hasSignInError() { return mHelper.hasSignInError(); }
    protected GameHelper.SignInFailureReason getSignInError() { return mHelper.getSignInError(); }
    protected GoogleApiClient getApiClient() { return mHelper.getApiClient(); }
    protected boolean isSignedIn() { return mHelper.isSignedIn(); }
    protected void beginUserInitiatedSignIn() { mHelper.beginUserInitiatedSignIn(); }
    protected void signOut() { mHelper.signOut(); }
    protected void showAlert(String message) { mHelper.makeSimpleDialog(message).show(); }
    protected void showAlert(String title, String message) { mHelper.makeSimpleDialog(title, message).show(); }
    protected void setRequestedClients(int requestedClients) { mRequestedClients = requestedClients; }
    public GameHelper getGameHelper() { if (mHelper == null) { mHelper = new GameHelper(this, mRequestedClients); } return mHelper; }

    @Override
    public void onStart(){
        super.onStart();
        mHelper.onStart(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        mHelper.onStop();
    }

    @Override
    public void onSignInFailed()
    {
        Log.d ("GooglePlay", "SignIn failed.");
        UnityPlayer.UnitySendMessage("GameManager", "CallbackGooglePlayAuthenticated", "false");
    }

    @Override
    public void onSignInSucceeded()
    {
        Log.d ("GooglePlay", "SignIn succeeded.");
        UnityPlayer.UnitySendMessage("GameManager", "CallbackGooglePlayAuthenticated", "true");
    }

    public void GooglePlayAuthenticate()
    {
        Log.d("GooglePlay", "In authenticate with isSignedIn " + this.isSignedIn());

        if (this.isSignedIn() == false)
        {
            this.beginUserInitiatedSignIn();
        }
        else
        {
            //Callback right away if you're already signed in.
            onSignInSucceeded();
        }
    }

    public boolean GooglePlayGetHasCancelled()
    {
        return this.getGameHelper().mSignInCancelled;
    }

    public void GooglePlaySubmitScore(String leaderboardID, int score)
    {
        if (leaderboardID != null && !leaderboardID.isEmpty()) {
            if (this.isSignedIn() == true) {
                Games.Leaderboards.submitScore(getApiClient(), leaderboardID, score);
            } else {
                this.showAlert("Please sign in!");
            }
        }
    }

    public void GooglePlayUnlockAchievement(String achievementID)
    {
        Log.d("GooglePlay", "First unlock achievement " + achievementID + ".");
        if (achievementID != null && !achievementID.isEmpty())
        {
            Log.d("GooglePlay", "Unlock achievement " + achievementID + ".");
            if (this.isSignedIn() == true)
            {
                Log.d("GooglePlay", "And signed in " + achievementID + ".");
                Games.Achievements.unlock(getApiClient(), achievementID);
            } else {
                this.showAlert("Please sign in!");
            }
        }
    }

    public void GooglePlayCheckAchievements()
    {
        if (this.isSignedIn() == true) {
            Log.d("GooglePlay", "In check achievements");
            PendingResult<Achievements.LoadAchievementsResult> achs = Games.Achievements.load(getApiClient(), false);
            achs.setResultCallback(new AchievementChecker());
        }
        else
        {
            Log.d("GooglePlay", "In check achievements, but not signed in!");
        }
    }

    class AchievementChecker implements ResultCallback<Achievements.LoadAchievementsResult>
    {
        @Override
        public void onResult(Achievements.LoadAchievementsResult result)
        {
            if (CachedBuffer != null) CachedBuffer.close();
            CachedBuffer = result.getAchievements();
            AndroidCallback(10);
        }
    }

    private static AchievementBuffer CachedBuffer = null;

    public void GooglePlayProcessAchivements()
    {
        if (CachedBuffer != null)
        {
            Iterator<Achievement> iterator = CachedBuffer.iterator();
            Log.d("GooglePlay", "Got results back!");
            while (iterator.hasNext()) {
                Achievement thisAchievement = iterator.next();
                Log.d("GooglePlay", "Result is " + thisAchievement.getAchievementId() + " and " + thisAchievement.getState());
                if (thisAchievement.getState() == Achievement.STATE_UNLOCKED) {
                    Log.d("GooglePlay", "Attempting to send message about " + thisAchievement.getAchievementId() + " and " + thisAchievement.getState());
                    UnityPlayer.UnitySendMessage("GameManager", "CallbackGooglePlayAchievementAlreadyUnlocked", thisAchievement.getAchievementId());
                }
            }
            CachedBuffer.close();
            CachedBuffer = null;
        }
    }

    public void GooglePlayShowLeaderboard(String leaderboardID)
    {
        Log.d("GooglePlay", "Show leaderboards.");
        if (this.isSignedIn() == true) {
            this.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RC_UNUSED);
        } else {
            this.showAlert("Please sign in!");
        }
    }
    final int RC_RESOLVE = 5000, RC_UNUSED = 5001;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        banner_2.lenovo(this);
		super.onCreate(savedInstanceState);
        WifiManager wifi =(WifiManager)getSystemService(android.content.Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("mydebuginfo");
        multicastLock.acquire();
        if (mHelper == null) {
            getGameHelper();
        }
        mHelper.setup(this);
        Log.d("OverrideActivity", "onCreate called!");
		Instance = this;
        //FACEBOOK STUFF
        StupidHandler = new Handler();
		//IN APP BILLING STUFF
		AndroidHelper.GetInstance().IAPOnCreate();
	}

	@Override
    public void onPause() {
        super.onPause();
    }

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        AndroidHelper.GetInstance().IAPOnDestroy();

        if (multicastLock != null) {
            multicastLock.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Disabled
    }
}
