// Stand-in for an API of the Google Play services client: the stand-in client serves only Games.
package com.google.android.gms.common.api;

public final class Api
{
}
