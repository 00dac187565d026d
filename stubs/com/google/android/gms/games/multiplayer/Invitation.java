// Stand-in for a Play Games invitation that a connection hint may carry.
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable
{
    String getInvitationId();
}
