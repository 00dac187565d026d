// Stand-in for Play Games achievements: keeps the player's unlocked achievements in memory.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.LinkedHashSet;
import java.util.Set;

public class Achievements
{
    public interface LoadAchievementsResult
    {
        AchievementBuffer getAchievements();
    }

    public final Set<String> unlocked = new LinkedHashSet<String>();

    /**
     * The client is ignored and nothing reaches a server, unlike the library.
     */
    public void unlock(GoogleApiClient client, String achievementId)
    {
        unlocked.add(achievementId);
    }

    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
    {
        final AchievementBuffer buffer = new AchievementBuffer(unlocked);
        return new PendingResult<LoadAchievementsResult>(() -> buffer);
    }
}
