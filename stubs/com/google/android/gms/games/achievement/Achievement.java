// Stand-in for a Play Games achievement of the player's record, which holds unlocked ones only.
package com.google.android.gms.games.achievement;

public class Achievement
{
    public static final int STATE_UNLOCKED = 0;
    private final String id;

    Achievement(String id)
    {
        this.id = id;
    }

    public String getAchievementId()
    {
        return id;
    }

    public int getState()
    {
        return STATE_UNLOCKED;
    }
}
