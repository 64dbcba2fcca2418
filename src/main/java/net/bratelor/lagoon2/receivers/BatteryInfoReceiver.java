/*
 * Reports the battery level in ten-percent steps, enqueuing an update worker only when the step
 * changes.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.Data;

import net.bratelor.lagoon2.utils.workmanager.BatteryUpdateWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;

public class BatteryInfoReceiver extends GenericReceiver
{
    /**
     * Last step sent; -1 ensures the first event in a process is always reported.
     */
    private static int lastBatteryLevel = -1;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

        // round down to a multiple of ten percent
        int batteryPct = (int) (level * 100.0 / scale);
        // Integer division drops the units: level 57 of scale 100 gives 57, then 50, and a later
        // 53 also gives 50, so nothing is re-sent.
        batteryPct = (batteryPct / 10) * 10;

        if (batteryPct != lastBatteryLevel) {
            lastBatteryLevel = batteryPct;

            GenericWorkerExt.enqueueUnique(BatteryUpdateWorker.class, new Data.Builder()
                .putInt("worker_value_1", batteryPct)
                .build());
        }
    }
}
