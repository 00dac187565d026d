// Stand-in for the ad banner library: an ad service is not rebuilt, so this banner shows nothing.
package ru.lenovo;

import android.app.Activity;

public class banner_2
{
    public static void lenovo(Activity activity)
    {
    }
}
