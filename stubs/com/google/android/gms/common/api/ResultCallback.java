// Stand-in for the Google Play services client's result callback.
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
    void onResult(R result);
}
