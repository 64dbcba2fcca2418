package net.bratelor.lagoon2.services;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.receivers.ApplicationReceiver;
import net.bratelor.lagoon2.receivers.BatteryInfoReceiver;
import net.bratelor.lagoon2.receivers.CleanUpReceiver;
import net.bratelor.lagoon2.receivers.LocationReceiver;
import net.bratelor.lagoon2.receivers.ScreenStateReceiver;
import net.bratelor.lagoon2.utils.helpers.location.LocationHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * The locker's foreground service: it keeps the protection running with its permanent notification,
 * listens to the broadcasts the system sends only to running apps (screen, battery, installed
 * packages, the new day, location switched off) and keeps the location tracking going.
 */
public class InfoService extends Service
{
    private static final String TAG = "InfoService";

    /** true while an instance runs in the foreground */
    private static volatile boolean foreground;

    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * Whether the running service is in the foreground, and so can do its work.
     */
    public static boolean canRun(Context context)
    {
        return foreground;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogHelper.logWarning(TAG, "Service created");

        Notification notification = LibraryHelper.createDefaultNotificationBuilder(this,
                getString(R.string.app_name), getString(R.string.info_service_running),
                R.drawable.ic_notification_small, R.drawable.ic_notification,
                getPackageManager().getLaunchIntentForPackage(getPackageName()),
                NotificationCompat.PRIORITY_LOW, LockerData.NOTIFICATION_CHANNEL_ID_PERMANENT)
                .setAutoCancel(false)
                .setOngoing(true)
                .build();
        startForeground(LockerData.NOTIFICATION_ID_PERMANENT, notification);
        foreground = true;

        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        register(new ScreenStateReceiver(), screen);

        register(new BatteryInfoReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        register(new ApplicationReceiver(), packages);

        register(new CleanUpReceiver(), new IntentFilter(Intent.ACTION_DATE_CHANGED));

        register(new LocationReceiver(), new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        LocationHelper.updateTracking(this, false);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter)
    {
        registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        LogHelper.logWarning(TAG, "Service destroyed");
        foreground = false;
        for (BroadcastReceiver receiver : receivers)
            unregisterReceiver(receiver);
        receivers.clear();
        LocationHelper.updateTracking(this, false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
