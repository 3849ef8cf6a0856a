/*
 * Finds the package that most recently came to the foreground by scanning usage events from the
 * past day.
 */
package app.renvitec.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Calendar;

public final class ForegroundAppTracker {

    /**
     * Kept for callers such as ErrorRedirectClient, which reads host.context; the static method
     * takes its own context.
     */
    public final Context context;

    public ForegroundAppTracker(Context context) {
        this.context = context;
    }

    public static String getForegroundPackage(Context context) {
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        // Subtracting one DAY_OF_WEEK moves back one calendar day, so the query window is the last
        // 24 hours.
        calendar.add(Calendar.DAY_OF_WEEK, -1);
        long startTime = calendar.getTimeInMillis();

        UsageStatsManager usageStatsManager =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, time);
        UsageEvents.Event event = new UsageEvents.Event();

        String foregroundPackage = null;
        // Each MOVE_TO_FOREGROUND event overwrites the result, so the last one read wins; with no
        // such event the method returns null.
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundPackage = event.getPackageName();
            }
        }
        return foregroundPackage;
    }
}
