// Stand-in for Play Games multiplayer: the key of an invitation in a connection hint.
package com.google.android.gms.games.multiplayer;

public interface Multiplayer
{
    String EXTRA_INVITATION = "invitation";
}
