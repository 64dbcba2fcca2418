/*
 * Warns when location is switched off. On a provider-change broadcast, if the device has a
 * location provider but none is enabled, it logs and schedules notification 2, at most once per
 * five-second window.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.helpers.location.LocationHelper;
import net.bratelor.library.utils.helpers.LogHelper;

public class LocationReceiver extends GenericReceiver
{
    private static final long LOCATION_IGNORE_TIMEOUT_MS = 5_000L;
    private static final AtomicLong lastEventTime = new AtomicLong(0);

    /**
     * Keeps the stored time while inside the timeout, else advances it to now. Example: last 10000
     * and now 13000 keeps 10000, so no report; now 16000 stores 16000 and reports. The window runs
     * from the last report, not the last event.
     */
    private static long selectEventTime(long currentTime, long lastTime)
    {
        return (currentTime - lastTime) <= LOCATION_IGNORE_TIMEOUT_MS
                ? lastTime
                : currentTime;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            if (LocationHelper.hasLocationProvider(context) && !LocationHelper.hasEnabledProvider(context)) {
                long currentTime = new Date().getTime();

                // report only once within the timeout
                if (lastEventTime.updateAndGet(e -> selectEventTime(currentTime, e)) == currentTime) {
                    LogHelper.logWarning("LocationReceiver", "Location is disabled: " + LocationHelper.getActiveTrackerName());
                    LockerHelper.scheduleNotificationCreate(2);
                }
            }
        }
    }
}
