/*
 * Runs data clean-up for a registered device. It broadcasts a clean-up action to the app's own
 * package and prunes stored app items, usages and limits against the stored clean date. It then
 * re-checks the home launcher and input method, and enqueues unique workers that rebuild
 * schedules, time and call limits and the domain lists. cleanUp is reached both from this
 * receiver's broadcast and from the boot path in ServiceProtectorReceiver.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.utils.helpers.ApplicationsHelper;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.workmanager.CallLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsBlackListWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsWhiteListWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.SchedulesWorker;
import net.bratelor.lagoon2.utils.workmanager.TimeLimitsWorker;
import net.bratelor.library.utils.helpers.LogHelper;

public class CleanUpReceiver extends GenericReceiver
{
    public static void cleanUp(Context context, boolean debug) {
        // Static entry, so it initializes LockerData itself instead of relying on onReceive having
        // run.
        ensureInitialized(context);

        LockerData data = LockerData.INSTANCE;

        if (!data.isRegistered()) {
            return;
        }

        // broadcast the clean-up action within the app
        context.sendBroadcast(new Intent("com.bratelor.parenting.action_clean_up").setPackage(context.getPackageName()));

        // get current clean-up date
        Date date = data.getCleanDate();

        // perform clean up
        ApplicationsHelper.cleanUpAppItems(date, debug);
        // All three prune steps share the one date read above, so they use the same cut-off.
        ApplicationsHelper.cleanUpAppUsages(date, debug);
        ApplicationsHelper.cleanUpAppLimits(date, debug);

        // check permanent launcher & IME
        LockerHelper.getHomeLauncherPackage(context, debug);
        LockerHelper.getInputMethodPackage(context, debug);

        // Called after pruning and before the refresh workers are enqueued.
        BlockingHelper.enableCleanUp(context);

        // update
        GenericWorkerExt.enqueueUnique(SchedulesWorker.class, null);
        GenericWorkerExt.enqueueUnique(TimeLimitsWorker.class, null);
        GenericWorkerExt.enqueueUnique(CallLimitsWorker.class, null);
        GenericWorkerExt.enqueueUnique(DomainsWhiteListWorker.class, null);
        GenericWorkerExt.enqueueUnique(DomainsBlackListWorker.class, null);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        LogHelper.logWarning("CleanUpReceiver", "Cleaning time!");
        // This broadcast path passes debug true, while the boot path in ServiceProtectorReceiver
        // passes false.
        cleanUp(context, true);
    }
}
