// Stand-in for the Play Games buffer of loaded achievements; close() releases it, and open counts those not yet released.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement>
{
    public static int open = 0;
    private final List<Achievement> achievements = new ArrayList<Achievement>();

    AchievementBuffer(Collection<String> ids)
    {
        for (String id : ids)
        {
            achievements.add(new Achievement(id));
        }
        open++;
    }

    @Override
    public Iterator<Achievement> iterator()
    {
        return achievements.iterator();
    }

    public void close()
    {
        open--;
        achievements.clear();
    }
}
