/*
 * Performs process start-up for the application and answers its service lookups. initialize() runs
 * a fixed chain once per process, guarded by a static flag: file logging, an asynchronous security
 * provider install, WorkManager setup using the configuration also built here, preferences,
 * notification channels, analytics, Amplify, and support setup on a shared executor. It then logs
 * process exit reasons and may schedule a lock check. On every call, even after the first, it
 * enforces service protection. getMessagingService picks a messaging listener based on which
 * registration flag is set.
 */
package net.bratelor.lagoon2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.android.gms.security.ProviderInstaller;
import com.j256.ormlite.logger.Level;
import com.j256.ormlite.logger.Logger;

import net.bratelor.lagoon2.listeners.FirebaseMessagingServiceImpl;
import net.bratelor.lagoon2.receivers.ServiceProtectorReceiver;
import net.bratelor.lagoon2.services.AccessibilityServiceExt;
import net.bratelor.lagoon2.utils.helpers.AmplifyHelper;
import net.bratelor.lagoon2.utils.helpers.ApplicationsHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsEvents;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.interfaces.FirebaseMessagingServiceListener;
import net.bratelor.library.interfaces.SafeApplication;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.ThreadHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.listeners.ParentFirebaseMessagingServiceImpl;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.helpers.SupportHelper;

public class LagoonApplicationImpl implements SafeApplication {
    private final Application application;
    /**
     * Static, so the guard covers every instance in the process; it is set only after the whole
     * chain finishes, so an exception partway leaves it false and the next initialize() starts
     * over.
     */
    private static volatile boolean initialized;

    public LagoonApplicationImpl(Application application) {
        this.application = application;
    }

    private void installSslProvider(final Context context) {
        // Installation runs in the background and initialize() does not wait for it; both outcomes
        // are only logged, with no retry and no use of the recovery intent.
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                LogHelper.logWarning("LagoonApplication", "SSL provider installed");
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                LogHelper.logWarning("LagoonApplication", "SSL provider failed");
            }
        });
    }

    private Context getApplicationContext() {
        return this.application.getApplicationContext();
    }

    private void initAnalytics(Application application) {
        AnalyticsManagerExt.getInstance().initAnalytics(application, true);

        AnalyticsManagerExt.getInstance().initMixpanel(application, "YOUR_MIXPANEL_TOKEN", true);

        AnalyticsManagerExt.getInstance().init(application, false);
    }

    private void initLogging() {
        LogHelper.initFileLogging(getApplicationContext());
        // Limits the ORM library's global logger to ERROR and above.
        Logger.setGlobalLogLevel(Level.ERROR);
    }

    private void initPreferences(Context context) {
        // set up preferences
        LibraryData.INSTANCE.initPreferences(context);
        LockerData.INSTANCE.initPreferences(context);
        ParentData.INSTANCE.initPreferences(context);

        // Only a stored version of -1 is replaced with 46104; any other stored value is kept as
        // is.
        if (LibraryData.INSTANCE.getVersion() == -1) {
            LibraryData.INSTANCE.setVersion(46104);
        }
    }

    private void startSupportSetup(Application application) {
        // support setup runs on the shared executor
        ThreadHelper.runOn(
                LagoonApplicationImpl::configureSupport,
                LockerData.INSTANCE.getSharedExecutor());
    }

    private void initWorkManager(Context context) {
        // WorkManager.initialize throws if WorkManager is already set up, so it is called only
        // when isInitialized() is false.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, createWorkConfiguration());
        }
    }

    private static void configureSupport() {
        SupportHelper.initSupport("YOUR_SUPPORT_ACCOUNT", 2,
                "NkN6Oza+jclLiUp3VANhju00PUWA0EKTZQLrSOkuNKZ+ZeuAbZVNYG7kYxvIVlqtfLSQj0hIx9DIxdFuun5XqA==");
        SupportHelper.setLogLevel(SupportHelper.LogLevel.DISABLED);
    }

    private void initHelpers(Context context) {
        // create notification channels
        LockerHelper.createNotificationChannels(context);
        ParentHelper.createNotificationChannel(context);
    }

    public Configuration createWorkConfiguration() {
        // Both initWorkManager and the application's Configuration.Provider use this, so they get
        // the same settings; WorkManager logs only at level 7 and above.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(7)
                .build();
    }

    @Override
    public AnalyticsEvents getAnalyticsManager() {
        return AnalyticsManagerExt.getInstance();
    }

    @Override
    public FirebaseMessagingServiceListener getMessagingService() {
        // A locker registration wins over a parent one; when neither flag is set the result is
        // null, so callers must handle a missing listener.
        return LockerData.INSTANCE.isRegistered() ? FirebaseMessagingServiceImpl.getInstance() :
                ParentData.INSTANCE.isRegistered() ? ParentFirebaseMessagingServiceImpl.getInstance() :
                        null;
    }

    public void initialize() {
        if (!initialized) {
            // init logs
            initLogging();

            // install SSL provider
            installSslProvider(getApplicationContext());

            // init work manager
            initWorkManager(getApplicationContext());

            // init preferences
            initPreferences(getApplicationContext());

            // init helpers
            initHelpers(getApplicationContext());

            // init analytics
            initAnalytics(application);

            // init amplify
            AmplifyHelper.initializeAmplify(application.getApplicationContext());

            // setup support
            startSupportSetup(application);

            // This branch runs only when logProcessExitReasons returns true; it logs the installer
            // of the named package, then schedules a lock check with argument 5 only when the
            // device is locker-registered.
            if (LibraryHelper.logProcessExitReasons(getApplicationContext())) {
                String packageName = "com.bratelor.parenting";
                String parentInstaller = ApplicationsHelper.getInstallerPackageName(getApplicationContext(), packageName);
                LogHelper.logWarning("LagoonApplication", "Installer: " + parentInstaller);
                if (LockerData.INSTANCE.isRegistered()) {
                    AccessibilityServiceExt.scheduleLockCheck(5);
                }
            }

            // done
            initialized = true;
            LogHelper.logWarning("LagoonApplication", "Application initialized");
        }
        // Outside the guard, so protection is enforced on every call, including repeat calls after
        // initialization.
        ServiceProtectorReceiver.enforceProtection(getApplicationContext());
    }
}
