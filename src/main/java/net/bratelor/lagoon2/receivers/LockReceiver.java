/*
 * Holds a temporary exemption for one package and activity after the lock screen has been passed.
 * The pass broadcast records both names and a timestamp. isPackageUnblocked and
 * isActivityUnblocked return true only for a matching name within ten minutes, and they clear the
 * names once that window has lapsed. resetUnblockFor drops the exemption when a different package
 * comes up.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import net.bratelor.library.utils.helpers.LogHelper;

public class LockReceiver extends GenericReceiver
{
    private static volatile String unblockedPackage = "";
    private static volatile String unblockedActivity = "";
    /**
     * Starts at 0, so before any pass every check counts as expired and returns false.
     */
    private static volatile long unblockTime;

    public static synchronized boolean isActivityUnblocked(String activity) {
        if (isUnblockExpired(unblockTime)) {
            return false;
        }
        return unblockedActivity.equals(activity);
    }

    private static boolean isUnblockExpired(long ut)
    {
        // 10 minutes
        if (ut + 600000 - (new Date().getTime()) > 0) {
            return false;
        }
        clearUnblock();
        return true;
    }

    public static synchronized boolean isPackageUnblocked(String packageName)
    {
        if (isUnblockExpired(unblockTime)) {
            return false;
        }
        return unblockedPackage.equals(packageName);
    }

    private static synchronized void clearUnblock()
    {
        unblockedPackage = "";
        unblockedActivity = "";
    }

    public static synchronized void resetUnblockFor(String packageName)
    {
        // The same package keeps its exemption; any other package clears both names.
        if (!unblockedPackage.equals(packageName)) {
            clearUnblock();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        if (intent.getAction().equals("com.bratelor.parenting.action_application_passed")) {
            unblockedPackage = intent.getStringExtra("com.bratelor.parenting.extra_package_name");
            unblockedActivity = intent.getStringExtra("com.bratelor.parenting.extra_activity_name");
            // Taken when the broadcast arrives, so the ten-minute window starts from the pass
            // itself.
            unblockTime = new Date().getTime();
            LogHelper.logWarning("LockReceiver", "Unblock p: " + unblockedPackage + ", e: " + unblockedActivity);
        }
    }
}
