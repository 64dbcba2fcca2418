/*
 * Keeps background components in the state that fits registration and migrates settings when the
 * app is updated. On a registered device, enforceProtection makes sure InfoService runs, reports
 * or handles the accessibility service state, schedules capture and prompts for storage
 * permission. On an unregistered one, it stops the service, destroys the placeholder and
 * broadcasts that the service is off. onReceive chains the steps by action: a package replacement
 * first migrates and records the version, boot actions run clean-up, and every action except
 * BOOT_COMPLETED then enforces protection.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.services.InfoService;
import net.bratelor.lagoon2.utils.helpers.AmplifyHelper;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.CaptureHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.VersionUpdateWorker;
import net.bratelor.library.LibraryData;
import net.bratelor.library.utils.helpers.FileHelper;
import net.bratelor.library.utils.helpers.LogHelper;

import app.service.errors.ForegroundStartErrors;

/**
 * helps to ensure that services are working properly, and handles the app versions
 */
public class ServiceProtectorReceiver extends GenericReceiver
{
    /**
     * Static so ApplicationReceiver can call it after the module updates, which is why it
     * initializes LockerData itself.
     */
    public static void enforceProtection(Context context)
    {
        ensureInitialized(context);

        if (LockerData.INSTANCE.isRegistered()) {
            // start service
            if (!LockerHelper.isServiceRunning(context, InfoService.class) || !InfoService.canRun(context)) {
                LogHelper.logWarning("ServiceProtectorReceiver", "Try to start InfoService, pId: " + LibraryData.INSTANCE.getCurrentProfileId());
                startInfoService(context);
            }

            // check accessibility
            if (BlockingHelper.isAccessibilityServiceEnabled(context)) {
                // The local broadcast reaches only receivers in this process and tells them the
                // service is on.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent()
                        .setAction("com.bratelor.parenting.action_service")
                        .putExtra("com.bratelor.parenting.extra_service_state", true));
            } else {
                BlockingHelper.handleAccessibilityDisabled(context);
            }

            // capture
            CaptureHelper.scheduleCapture(context);

            // check storage permission
            if (!FileHelper.hasStoragePermission(context)) {
                // Notification 4 is only scheduled here, and it is requested again on every run
                // while the permission is missing.
                LockerHelper.scheduleNotificationCreate(4);
            }
        } else {
            // stop the service if working
            if (LockerHelper.isServiceRunning(context, InfoService.class)) {
                LogHelper.logWarning("ServiceProtectorReceiver", "Try to stop InfoService");
                context.stopService(new Intent(context, InfoService.class));
            }

            // destroy placeholder
            BlockingHelper.placeholderStatic();

            // send local intent
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent()
                .setAction("com.bratelor.parenting.action_service")
                .putExtra("com.bratelor.parenting.extra_service_state", false));
        }
    }

    /**
     * From API 26 a background start must go through startForegroundService, and that call may
     * throw.
     */
    private static void startInfoService(Context context)
    {
        Intent serviceIntent = new Intent(context, InfoService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.startForegroundService(serviceIntent);
            } catch (IllegalStateException error) {
                // Only the S+ foreground-start-not-allowed error is swallowed and logged, along
                // with whether battery optimization is ignored; any other IllegalStateException
                // propagates to the caller.
                boolean notForegroundError = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        ForegroundStartErrors.isForegroundServiceStartNotAllowed(error);
                if (!notForegroundError) {
                    throw error;
                }
                String ignoredState = LockerHelper.isBatteryOptimizationIgnored(context) ? "off" : "on";
                LogHelper.logErrorWithThrowable(
                    "ServiceProtectorReceiver",
                    "Can't startForegroundService with battery optimizations " + ignoredState,
                    error
                );
            }
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Migrations are cumulative thresholds on the stored version. A stored 44000 skips the first
     * step (it is not below 42142) but runs both the tracker reset and the credential reset.
     * Writing 46104 afterwards makes a later replacement with the same build skip every step.
     */
    private void handleAppUpdate(Context context)
    {
        LibraryData libData = LibraryData.INSTANCE;
        int currentVersion = libData.getVersion();
        LogHelper.logWarning("ServiceProtectorReceiver", "The app updated TO 46104 FROM " + currentVersion);

        // migrate settings after app update
        if (currentVersion < 42142) {
            LockerData data = LockerData.INSTANCE;
            SharedPreferences preferences = data.getSharedPreferences();
            if (preferences != null) {
                // Copies a flag from the raw shared preferences into LockerData; skipped when the
                // preferences are unavailable.
                data.setSkipCapture(preferences.getBoolean("com.bratelor.parenting.is_capture_skipped", false));
            }
        }

        if (currentVersion < 45005) {
            // reset trackers
            CaptureHelper.releaseTracker(context);
        }

        if (currentVersion < 45103) {
            AmplifyHelper.resetCredentials();
        }

        libData.setVersion(46104);

        // notify
        GenericWorkerExt.enqueueUnique(VersionUpdateWorker.class, new Data.Builder()
            .putString("worker_value_1", Build.VERSION.SDK)
            .putString("worker_value_2", "4.6.104p")
            .build());
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        String action = intent.getAction();
        LogHelper.logToLogcat(Log.INFO, "ServiceProtectorReceiver", "Run service protector: " + action);

        // update state
        if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            // Runs before enforceProtection so the migrated settings are in place when services
            // start.
            handleAppUpdate(context);
        }

        // clean up on boot
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) ||
                action.equals("android.intent.action.QUICKBOOT_POWERON") ||
                action.equals("com.htc.intent.action.QUICKBOOT_POWERON")) {
            // The two quick-boot actions are accepted alongside the standard boot action.
            CleanUpReceiver.cleanUp(context, false);
        }

        // run
        if (!action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            enforceProtection(context);
        }
    }
}
