/*
 * Wraps one GoogleApiClient for an activity and turns its connection callbacks into the two calls
 * of GameHelperListener. setup() must run first, since it builds the client that every other
 * method uses. When a connect started by beginUserInitiatedSignIn() fails and the failure has a
 * resolution, that resolution runs under RC_RESOLVE, and onActivityResult() then either connects
 * again or reports the failure. The last failure stays stored until a connection succeeds.
 */
package com.zalvoria.AndroidUnity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    public interface GameHelperListener
    {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    //Why sign-in failed: the service's error code and the result code of its resolution, if one ran.
    public static class SignInFailureReason
    {
        public final int mServiceErrorCode;
        public final int mActivityResultCode;

        SignInFailureReason(int serviceErrorCode, int activityResultCode)
        {
            mServiceErrorCode = serviceErrorCode;
            mActivityResultCode = activityResultCode;
        }
    }

    //The activity's RC_RESOLVE.
    static final int RC_RESOLVE = 5000;
    /**
     * Used as mActivityResultCode when no resolution ran, as in every failure reported straight
     * from onConnectionFailed.
     */
    static final int NO_ACTIVITY_RESULT_CODE = -100;

    private Activity mActivity;
    private final int mRequestedClients;
    private GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;
    /**
     * Set only by beginUserInitiatedSignIn and cleared by the next success or failure; while it is
     * set, a failed connect that has a resolution opens the sign-in screen instead of failing at
     * once.
     */
    private boolean mUserInitiatedSignIn;
    private boolean mSignedOut;
    /**
     * Kept from onConnectionFailed so that a failed or cancelled resolution can still report the
     * original error code.
     */
    private int mResolvingErrorCode;
    private SignInFailureReason mSignInFailureReason;
    private String mInvitationId;
    /**
     * Set when the user cancels a resolution; it stops onStart from connecting until
     * beginUserInitiatedSignIn clears it.
     */
    public boolean mSignInCancelled;

    public GameHelper(Activity activity, int clients)
    {
        mActivity = activity;
        mRequestedClients = clients;
    }

    public void setup(GameHelperListener listener)
    {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        if ((mRequestedClients & AndroidUnityActivity.CLIENT_GAMES) != 0)
        {
            builder.addApi(Games.API);
        }
        mGoogleApiClient = builder.build();
    }

    public void onStart(Activity activity)
    {
        mActivity = activity;
        // Skipped after a cancel or a sign-out, so restarting the activity does not sign the user
        // back in by itself.
        if (!mSignInCancelled && !mSignedOut)
        {
            mGoogleApiClient.connect();
        }
    }

    public void onStop()
    {
        mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // Only RC_RESOLVE results belong to the sign-in resolution; results with other codes are
        // left alone here.
        if (requestCode != RC_RESOLVE)
        {
            return;
        }
        if (responseCode == Activity.RESULT_OK)
        {
            mGoogleApiClient.connect();
        }
        else
        {
            // Only RESULT_CANCELED sets the flag; any other failing code clears it, so the next
            // onStart still tries to connect.
            mSignInCancelled = responseCode == Activity.RESULT_CANCELED;
            signInFailed(new SignInFailureReason(mResolvingErrorCode, responseCode));
        }
    }

    public boolean isSignedIn()
    {
        return mGoogleApiClient.isConnected();
    }

    public void beginUserInitiatedSignIn()
    {
        mSignInCancelled = false;
        mSignedOut = false;
        mUserInitiatedSignIn = true;
        mGoogleApiClient.connect();
    }

    public void signOut()
    {
        mSignedOut = true;
        // No listener call follows; the flag alone keeps onStart from reconnecting.
        mGoogleApiClient.disconnect();
    }

    public void reconnectClient()
    {
        mGoogleApiClient.disconnect();
        mGoogleApiClient.connect();
    }

    public GoogleApiClient getApiClient()
    {
        return mGoogleApiClient;
    }

    public String getInvitationId()
    {
        return mInvitationId;
    }

    public boolean hasSignInError()
    {
        return mSignInFailureReason != null;
    }

    public SignInFailureReason getSignInError()
    {
        return mSignInFailureReason;
    }

    public Dialog makeSimpleDialog(String message)
    {
        return makeSimpleDialog(null, message);
    }

    public Dialog makeSimpleDialog(String title, String message)
    {
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        // The hint may be null, and then no invitation id is kept.
        Invitation invitation = connectionHint == null ? null : connectionHint.<Invitation>getParcelable(Multiplayer.EXTRA_INVITATION);
        mInvitationId = invitation == null ? null : invitation.getInvitationId();
        // Clearing the reason makes hasSignInError() false after any success.
        mSignInFailureReason = null;
        mUserInitiatedSignIn = false;
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        mResolvingErrorCode = result.getErrorCode();
        // Only a user-started sign-in may open a resolution, so connects from onStart or
        // reconnectClient report failure without showing any screen.
        if (mUserInitiatedSignIn && result.hasResolution())
        {
            try
            {
                result.startResolutionForResult(mActivity, RC_RESOLVE);
                // Returns without reporting anything: the outcome arrives later in
                // onActivityResult under RC_RESOLVE.
                return;
            }
            catch (IntentSender.SendIntentException e)
            {
                Log.d("GameHelper", "Could not start the sign-in resolution.", e);
            }
        }
        signInFailed(new SignInFailureReason(mResolvingErrorCode, NO_ACTIVITY_RESULT_CODE));
    }

    private void signInFailed(SignInFailureReason reason)
    {
        mSignInFailureReason = reason;
        mUserInitiatedSignIn = false;
        mListener.onSignInFailed();
    }
}
