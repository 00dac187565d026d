// Stand-in for the Google Play Games client: the sign-in service is not rebuilt. Connecting
// signs the player in while the device is online, and fails with a network error otherwise.
package com.google.android.gms.common.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder
    {
        private final GoogleApiClient client;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener)
        {
            client = new GoogleApiClient(context, callbacks, listener);
        }

        /**
         * The api is ignored here, whereas the library adds it to the client.
         */
        public Builder addApi(Api api)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return client;
        }
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener listener;
    private boolean connected;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener)
    {
        this.context = context;
        this.callbacks = callbacks;
        this.listener = listener;
    }

    public void connect()
    {
        // The library connects asynchronously and calls back later; this stub calls back before
        // connect() returns.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connected = network != null && network.isConnected();
        if (connected)
        {
            callbacks.onConnected(null);
        }
        else
        {
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR, null));
        }
    }

    public void disconnect()
    {
        connected = false;
    }

    public boolean isConnected()
    {
        return connected;
    }
}
