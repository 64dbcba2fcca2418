/*
 * Counts device pickups. Each user-present broadcast, sent when the user unlocks, increments a
 * pickup counter on the app-item row keyed "device.screentime". The receiver saves that row and
 * enqueues a unique screen-time worker with a duration of 0 and the running pickup total.
 * Screen-on and screen-off broadcasts produce no work.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;

import java.sql.SQLException;

import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.ScreenTimeWorker;
import net.bratelor.library.utils.helpers.LogHelper;

public class ScreenStateReceiver extends GenericReceiver
{
    private void countPickup()
    {
        try {
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            // With no database helper or no screen-time row, the pickup is not counted and nothing
            // is sent.
            if(databaseHelper != null) {
                AppItemDaoImpl appItemDao = (AppItemDaoImpl) databaseHelper.getDao(AppItem.class);
                AppItem screenTimeApp = appItemDao.findByPackageName("device.screentime");
                if (screenTimeApp != null) {
                    screenTimeApp.incrementPickupsUsed(1);
                    appItemDao.update(screenTimeApp);

                    // + pickUps
                    sendScreenTime(0, screenTimeApp.getPickupsUsed());
                }
            }
        } catch (SQLException error) {
            LogHelper.logErrorWithThrowable("ScreenStateReceiver", "SQL error", error);
        }
    }

    private void sendScreenTime(int duration, int pickUps)
    {
        // Unique enqueue is keyed by the worker class; the two values travel under the
        // worker_value_1 and worker_value_2 keys.
        GenericWorkerExt.enqueueUnique(ScreenTimeWorker.class, new Data.Builder()
            .putInt("worker_value_1", duration)
            .putInt("worker_value_2", pickUps)
            .build());
    }

    public void onUserPresent()
    {
        countPickup();
    }

    public void onScreenOff()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        // Screen-on is skipped because a pickup counts only once the device is unlocked.
        if (!intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                onUserPresent();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                onScreenOff();
            }
        }
    }
}
