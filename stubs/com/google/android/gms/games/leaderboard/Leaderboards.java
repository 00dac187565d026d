// Stand-in for Play Games leaderboards: keeps the player's best score on each leaderboard in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards
{
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public final Map<String, Long> best = new HashMap<String, Long>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score)
    {
        Long kept = best.get(leaderboardId);
        // A higher score always wins here, while the library's leaderboards may rank lower scores
        // as better.
        if (kept == null || score > kept)
        {
            best.put(leaderboardId, score);
        }
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client)
    {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }
}
