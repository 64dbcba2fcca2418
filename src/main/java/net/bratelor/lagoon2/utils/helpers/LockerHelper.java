package net.bratelor.lagoon2.utils.helpers;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.WorkManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.models.Application;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.api.parent.events.DeviceRemoveEvent;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.AppOverrideItem;
import net.bratelor.lagoon2.database.models.CallLimitItem;
import net.bratelor.lagoon2.database.models.CallLimitNumberItem;
import net.bratelor.lagoon2.database.models.DomainWhiteListItem;
import net.bratelor.lagoon2.database.models.ScheduleAppItem;
import net.bratelor.lagoon2.database.models.ScheduleCategoryItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitAppItem;
import net.bratelor.lagoon2.database.models.TimeLimitCategoryItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.receivers.ServiceProtectorReceiver;
import net.bratelor.lagoon2.utils.workmanager.AppCategoriesWorker;
import net.bratelor.lagoon2.utils.workmanager.AppsCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.CallLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsBlackListWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsWhiteListWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.NotificationCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.SchedulesWorker;
import net.bratelor.lagoon2.utils.workmanager.TimeLimitsWorker;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;

/**
 *
 * The LockerHelper provides some helper methods for locker operations.
 *
 */
public final class LockerHelper
{

    // fields
    private static final String[] accountContactPermissions = new String[] {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS
    };
    private static final String[] writeStoragePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] readStoragePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] mediaPermissions = new String[] {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.POST_NOTIFICATIONS
    };
    private static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    private static final String[] backgroundLocationPermissions = new String[] {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };
    /**
     * Process-wide caches filled lazily by getInputMethodPackage and getHomeLauncherPackage.
     */
    private static String inputMethodPackage;
    private static String homeLauncherPackage;


    /**
     * Determine if the battery optimization settings can be opened
     *
     * @param context   the context to use
     * @return boolean
     */
    public static boolean hasBatteryOptimizationSettings(Context context)
    {
        return LockerHelper.canResolveIntent(context, LockerHelper.findBatteryOptimizationIntent(context));
    }

    /**
     * Determine if the safe browser is linked
     *
     * @param context    the context to use
     * @return boolean
     */
    public static boolean isSafeBrowserLinked(Context context)
    {
        // Linked means installed and signed with the same key as "com.bratelor.parenting".
        return SecurityHelper.isPackageInstalled(context, "com.bratelor.safebrowser")
                && SecurityHelper.hasMatchingSignatures(context, "com.bratelor.parenting", "com.bratelor.safebrowser");
    }

    /**
     * Use en-US if locale is not supported and application must use English
     *
     * @param context    the context to use
     * @return boolean
     */
    public static boolean useEnglishFallback(Context context)
    {
        boolean isLocaleSupported = context.getResources().getBoolean(R.bool.isLocaleSupported);
        // True when the resource marks the locale as supported, or when the default language is
        // "en". For example, an unsupported "de" gives false and an unsupported "en" gives true.
        if(!isLocaleSupported && TextUtils.equals(Locale.getDefault().getLanguage(), "en"))
        {
            isLocaleSupported = true;
        }
        return isLocaleSupported;
    }


    /**
     * Determine if the module x is linked
     *
     * @param context    the context to use
     * @return boolean
     */
    public static boolean isModuleXLinked(Context context)
    {
        return SecurityHelper.isPackageInstalled(context, "net.bratelor.modulex")
                && SecurityHelper.hasMatchingSignatures(context, "com.bratelor.parenting", "net.bratelor.modulex");
    }

    /**
     * Determine if the notification listener settings can be used
     *
     * @param context   the context to use
     * @return boolean
     */
    public static boolean canUseNotificationListener(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            // Low-RAM devices are rejected before the settings check, whatever the intent resolves
            // to.
            if (activityManager.isLowRamDevice()) {
                return false;
            }
        }
        return LockerHelper.canResolveIntent(context, LockerHelper.createNotificationListenerIntent(context));
    }


    /**
     * Determine if it can opens the overlay settings
     *
     * @param context   the context to use
     * @return boolean
     */
    public static boolean canOpenOverlaySettings(Context context)
    {
        return LockerHelper.canResolveIntent(context, LockerHelper.createOverlayPermissionIntent(context));
    }

    /**
     * Determine if the service is running
     *
     * @param context   the context to use
     * @param serviceClass  the service to use
     * @return boolean
     */
    public static boolean isServiceRunning(Context context, Class serviceClass)
    {
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE places no limit on the list size. Since API 26 this call returns only
        // the caller's own services, so only services of this app can be found.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if(!LibraryHelper.isEmpty(services))
        {
            for (ActivityManager.RunningServiceInfo serviceInformation : services)
            {
                // check for matching service
                if(serviceClass.getName().equals(serviceInformation.service.getClassName()))
                {
                    // found our service
                    serviceRunning = true;
                    break;
                }
            }
        }
        return serviceRunning;
    }

    /**
     * Determine if the application is running on tablet
     *
     * @param context  the context to use
     * @return boolean
     */
    public static boolean isTablet(Context context)
    {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Determine if it can open the usage access settings
     *
     * @param context   the context to use
     * @return boolean
     */
    public static boolean canOpenUsageAccessSettings(Context context)
    {
        return LockerHelper.canResolveIntent
                (
                        context,
                        LockerHelper.createUsageAccessIntent(context)
                );
    }

    /**
     * Adds overlay
     *
     * @param windowManager the window manager to use
     * @param view   the view to add
     * @param layoutParams   the params to use to
     */
    private static void addOverlayView(WindowManager windowManager, FrameLayout view, WindowManager.LayoutParams layoutParams)
    {
        windowManager.addView(view, layoutParams);
    }

    /**
     * Removes overlay
     *
     * @param windowManager the window manager to use
     * @param view   the main view to remove
     * @param itemView   the clicked view
     */
    private static void removeOverlayView(WindowManager windowManager, FrameLayout view, View itemView)
    {
        windowManager.removeView(view);
    }

    /**
     * Creates the notification create worker
     *
     * @param  messageKey the message key to pass to the worker
     */
    public static void scheduleNotificationCreate(int messageKey)
    {
        Data inputData = new Data.Builder()
                .putInt("worker_value_1", messageKey)
                .build();
        GenericWorkerExt
                .enqueueUnique
                (
                        NotificationCreateWorker.class,
                        inputData
                );
    }

    /**
     * Shows given information
     *
     * @param context   the context to use
     * @param  message  the message to show
     * @param  intent   the information to use
     * @param  key the id to use
     */
    public static void showInfoNotification(Context context, String message, Intent intent, int key)
    {
        LibraryHelper
                .notifyWithOptionalSound
                        (
                                context,
                                LibraryHelper.createDefaultNotificationBuilder(
                                context,
                                context.getString(R.string.app_name),
                                message,
                                R.drawable.ic_notification_small,
                                R.drawable.ic_notification,
                                intent,
                                NotificationCompat.PRIORITY_HIGH,
                                "com.bratelor.parenting2"),
                                key,
                                true
                        );
    }

    /**
     * Shows given information in the service channel
     *
     * @param context   the context to use
     * @param  message  the message to show
     * @param  intent    the information to use
     * @param  key the id to use
     */
    public static void showServiceNotification(Context context, String message, Intent intent, int key)
    {
        LibraryHelper
                .notifyWithOptionalSound
                        (
                                context,
                                LibraryHelper.createDefaultNotificationBuilder(
                                context,
                                context.getString(R.string.app_name),
                                message,
                                R.drawable.ic_notification_small,
                                R.drawable.ic_notification,
                                intent,
                                NotificationCompat.PRIORITY_DEFAULT,
                                "com.bratelor.parenting4"),
                                key,
                                false
                        );
    }

    /**
     * Stores the parent session token
     *
     * @param context   the context to use
     * @param  parentAuthToken  the token to store
     */
    public static void storeParentAuthToken(Context context, String parentAuthToken)
    {
        LockerData.INSTANCE.setParentAuthToken(context, parentAuthToken);
    }


    /**
     * Copies the profile's token, id and mode flags into the stored settings. The profile must be
     * non-null, and the clean-up date is reset to today on every save.
     */
    public static void saveProfileSettings(final Context context, final Profile profile)
    {
        LockerData lockerData = LockerData.INSTANCE;
        // store today's date for the clean up
        lockerData.setCleanDateToday();
        // store the auth token
        lockerData.setAuthToken(context, profile.token);
        LibraryData.INSTANCE.setCurrentProfileId(profile.id);
        lockerData.setGmode(profile.isGmodeEnabled);
        lockerData.setWifiRequired(Boolean.TRUE.equals(profile.isGalleryWifiRequired));
        lockerData.setProfileState(profile.state);
    }

    /**
     * Restart the profile workers
     *
     * @param  context  the context to use
     * @param  profile  the profile to use
     * @param  accountKey  the account key to send to the linked applications
     */
    public static void restartProfileWorkers(Context context, Profile profile, String accountKey)
    {
        // initiate background workers
        GenericWorkerExt.enqueueUnique(AppsCreateWorker.class, null);
        GenericWorkerExt.enqueueUnique(SchedulesWorker.class, null);
        GenericWorkerExt.enqueueUnique(TimeLimitsWorker.class, null);
        GenericWorkerExt.enqueueUnique(CallLimitsWorker.class, null);
        GenericWorkerExt.enqueueUnique(AppCategoriesWorker.class, null);
        GenericWorkerExt.enqueueUnique(DomainsWhiteListWorker.class, null);
        GenericWorkerExt.enqueueUnique(DomainsBlackListWorker.class, null);
        // send the connection broadcast
        sendConnectionBroadcast(context, profile.token, accountKey, profile.id);
    }


    /**
     * Send the connection broadcast
     *
     * @param context   the context to use
     * @param  token  the token to send
     * @param  accountKey  the account key to send to the linked applications
     * @param  sendProfileId  the profile to send
     */
    public static void sendConnectionBroadcast(Context context, String token, String accountKey, Long sendProfileId)
    {
        Intent intent = new Intent();
        intent.setAction("net.bratelor.lagoon2.intent.action.SET_CONNECTION");
        // The same intent object is reused for both targets. setPackage replaces the target each
        // time, so each broadcast goes only to that one package and never to all receivers.
        intent.putExtra("arg_auth_token", token);
        intent.putExtra("arg_auth_email", accountKey);
        // The Long argument resolves to the Serializable overload without unboxing. A null profile
        // id, as sent from handleExit, goes through as a null extra.
        intent.putExtra("arg_generic_id", sendProfileId);

        // Each app receives the broadcast only while it is installed and signed with the same key
        // as "com.bratelor.parenting".
        if(LockerHelper.isSafeBrowserLinked(context))
        {
            intent.setPackage("com.bratelor.safebrowser");
            // deliver connection to the safe browser
            context.sendBroadcast(intent);
        }
        if(LockerHelper.isModuleXLinked(context))
        {
            intent.setPackage("net.bratelor.modulex");
            // deliver connection to the module x
            context.sendBroadcast(intent);
        }
    }

    /**
     * Creates the notification channels
     *
     * @param  context   the context to use
     */
    public static void createNotificationChannels(Context context)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            // Notification channels exist only from API 26, so nothing is created below that. The
            // ids here must match the channel ids passed in showInfoNotification
            // ("com.bratelor.parenting2") and showServiceNotification
            // ("com.bratelor.parenting4"). The two service channels share one display name.
            NotificationChannel serviceChannel = new NotificationChannel
                    (
                            "com.bratelor.parenting1",
                            context.getString(R.string.user_notifications_channel_service),
                            NotificationManager.IMPORTANCE_LOW
                    );
            NotificationChannel notificationChannel = new NotificationChannel
                    (
                            "com.bratelor.parenting2",
                            context.getString(R.string.user_notifications_channel_info),
                            NotificationManager.IMPORTANCE_HIGH
                    );
            NotificationChannel serviceChannel2 = new NotificationChannel
                    (
                            "com.bratelor.parenting4",
                            context.getString(R.string.user_notifications_channel_service),
                            NotificationManager.IMPORTANCE_LOW
                    );
            List<NotificationChannel> notificationChannels = new ArrayList<>(3);
            notificationChannels.add(serviceChannel);
            notificationChannels.add(notificationChannel);
            notificationChannels.add(serviceChannel2);
            LibraryHelper.createNotificationChannels(context, notificationChannels);
        }
    }

    /**
     * Shows the overlay
     *
     * @param  context   the context to use
     * @param  text   the info to use
     */
    @SuppressWarnings("deprecation")
    public static void showAccessibilityOverlay(final Context context, String text)
    {
        // convert to application context reference
        final Context applicationContext = context.getApplicationContext();

        // check for permission
        if(!Settings.canDrawOverlays(context))
        {
            return;
        }

        // On API 29 and later the method returns here, so the hint overlay is only ever shown on
        // API 23–28. The overlay permission is checked first, so either condition alone is enough
        // to show nothing.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            return;
        }

        // decide window type
        int windowType;
        // Non-system apps must use TYPE_APPLICATION_OVERLAY from API 26, where TYPE_PHONE is
        // deprecated. TYPE_PHONE is kept for API 23–25.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
        {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else
        {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // define window type and flags to use
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams
                (
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        windowType,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT
                );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // use FrameLayout as container
        final FrameLayout view = new FrameLayout(applicationContext)
        {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event)
            {
                // Returning true consumes the back key, so it is not passed on after the overlay
                // is removed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                {
                    // back pressed so remove window
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(this);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    // outside touch so remove view
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(this);
                    return true;
                }
                return super.onTouchEvent(event);
            }
        };
        LayoutInflater layoutInflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_accessibility_overlay, view);
        TextView descriptionView = view.findViewById(R.id.accessibility_hint_description);
        if(descriptionView != null)
        {
            descriptionView.setText(text);
        }
        final WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

        // add the overlay after a delay
        Handler handler = new Handler();
        // The view is attached one second after the call. Until then it is built but not in any
        // window, and none of the removal paths below can fire.
        handler.postDelayed(() -> LockerHelper.addOverlayView(windowManager, view, layoutParams), 1000L);


        // set on-click listener
        view.setOnClickListener(viewA ->
                LockerHelper.removeOverlayView
                        (
                                windowManager,
                                view,
                                viewA
                        ));
    }

    /**
     * Returns the age group hint
     *
     * @param context the context to use
     * @param ageGroup the age group value to use
     * @return hint
     */
    public static String getAgeHint(Context context, int ageGroup)
    {
        String ageHint;
        // Ages shown per group: 1 gives 3–5, 2 gives 6–8, 3 gives 9–11. Every other value,
        // including 0 and negatives, falls to the default, which passes only the single value 12.
        switch (ageGroup)
        {
            case 1:
            {
                ageHint = String.format(
                        context.getString(R.string.register_age_1),
                        3,
                        5
                );
                break;
            }
            case 2:
            {
                ageHint = String.format(
                        context.getString(R.string.register_age_2),
                        6,
                        8
                );
                break;
            }
            case 3:
            {
                ageHint = String.format(
                        context.getString(R.string.register_age_3),
                        9,
                        11
                );
                break;
            }
            default:
            {
                ageHint = String.format(
                        context.getString(R.string.register_age_4),
                        12
                );
                break;
            }
        }
        return ageHint;
    }

    /**
     * Returns the optimization settings activity
     *
     * @param context the context to use
     * @return intent
     */
    public static Intent findBatteryOptimizationIntent(Context context)
    {
        List<Intent> batteryOptimizationIntents = new ArrayList<>();
        // the default intent
        Intent ignoreBatteryOptimizationsIntent = new Intent();
        ignoreBatteryOptimizationsIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        batteryOptimizationIntents.add(ignoreBatteryOptimizationsIntent);

        // the samsung specific intent
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.samsung.android.sm");
        if(launchIntent != null)
        {
            batteryOptimizationIntents.add(launchIntent);
        }
        // the huawei specific intent
        launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
        if(launchIntent != null)
        {
            batteryOptimizationIntents.add(launchIntent);
        }

        // use available intent
        for (Intent intent : batteryOptimizationIntents)
        {
            if (LockerHelper.canResolveIntent(context, intent))
            {
                // use first resolved intent
                return intent;
            }
        }
        return null;
    }

    /**
     * Returns the contact name for given number
     *
     * @param context   the context to use
     * @param number    the number to use
     * @return name or null
     */
    public static String getContactName(Context context, String number)
    {
        Cursor cursor = null;
        String name = null;
        // Returns null without querying when READ_CONTACTS is not granted or the number is null or
        // empty.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            if(!TextUtils.isEmpty(number))
            {
                try
                {
                    cursor = context.getContentResolver().query
                            (
                                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                                    null,
                                    null,
                                    null
                            );
                    // Only the first matching contact's name is used.
                    if(cursor != null && cursor.moveToFirst())
                    {
                        // get the name index
                        int index = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                        if(index >= 0)
                        {
                            name = cursor.getString(index);
                        }
                    }
                }
                catch(Exception ex)
                {
                    LogHelper.logErrorWithThrowable(LockerHelper.class.getSimpleName(), "Contact name resolve failed", ex);
                }
                finally
                {
                    if(cursor != null && !cursor.isClosed())
                    {
                        cursor.close();
                    }
                }
            }
        }
        return name;
    }

    /**
     * Gets necessary runtime permissions
     *
     */
    public static String[] getRuntimePermissions()
    {
        String[] permissions;
        // Example results: API 33+ gives GET_ACCOUNTS, READ_CONTACTS, READ_MEDIA_IMAGES,
        // READ_MEDIA_VIDEO, POST_NOTIFICATIONS (5 entries). API 29–32 gives GET_ACCOUNTS,
        // READ_CONTACTS, READ_EXTERNAL_STORAGE (3). Older versions add WRITE_EXTERNAL_STORAGE (4).
        // The account and contact pair always comes first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            permissions = Arrays.copyOf(
                    accountContactPermissions,
                    accountContactPermissions.length + mediaPermissions.length
            );
            System.arraycopy(
                    mediaPermissions,
                    0,
                    permissions,
                    accountContactPermissions.length,
                    mediaPermissions.length
            );
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            permissions = Arrays.copyOf(
                    accountContactPermissions,
                    accountContactPermissions.length + readStoragePermissions.length
            );
            System.arraycopy(
                    readStoragePermissions,
                    0,
                    permissions,
                    accountContactPermissions.length,
                    readStoragePermissions.length
            );

        }
        else
        {
            permissions = Arrays.copyOf(
                    accountContactPermissions,
                    accountContactPermissions.length + readStoragePermissions.length + writeStoragePermissions.length
            );
            System.arraycopy(
                    readStoragePermissions,
                    0,
                    permissions,
                    accountContactPermissions.length,
                    readStoragePermissions.length
            );
            System.arraycopy(
                    writeStoragePermissions,
                    0,
                    permissions,
                    accountContactPermissions.length + readStoragePermissions.length,
                    writeStoragePermissions.length
            );
        }
        return permissions;
    }



    /**
     * Returns the default application
     *
     * @param context the context to use
     * @param action the action to invoke
     * @param category the category to use
     * @return package or null
     */
    public static String getDefaultApplicationPackage(Context context, String action, String category)
    {
        try
        {
            Intent intent = new Intent(action);
            intent.addCategory(category);
            // When several activities match and none is set as default, the result is the system
            // chooser entry, so the package returned need not be a real launcher or handler.
            ResolveInfo info = context.getPackageManager().resolveActivity
                    (
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                    );
            if(info != null)
            {
                return info.activityInfo.packageName;
            }
        }
        catch(Exception ex)
        {
            LogHelper.logErrorWithThrowable(LockerHelper.class.getSimpleName(), "Default application failed", ex);
        }
        return null;
    }

    /**
     * Gets the current input method package
     *
     * @param  context   the context to use
     * @return the package
     */
    public static String getCurrentInputMethodPackage(Context context)
    {
        try
        {
            final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null)
            {
                final InputMethodSubtype inputSubtype = inputMethodManager.getCurrentInputMethodSubtype();
                // An input method without subtypes reports no current subtype, and the lookup
                // returns null for it.
                if (inputSubtype != null)
                {
                    final List<InputMethodInfo> inputMethodInfoList = inputMethodManager.getEnabledInputMethodList();
                    if (!LibraryHelper.isEmpty(inputMethodInfoList))
                    {
                        for (final InputMethodInfo inputMethodInfo : inputMethodInfoList)
                        {
                            final List<InputMethodSubtype> inputSubtypeList = inputMethodManager.getEnabledInputMethodSubtypeList(inputMethodInfo, true);
                            // The first enabled input method with an equal enabled subtype wins.
                            // Implicitly enabled subtypes are included in the comparison.
                            for (final InputMethodSubtype subtype : inputSubtypeList)
                            {
                                if(subtype.equals(inputSubtype))
                                {
                                    // we are good
                                    return inputMethodInfo.getPackageName();
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(SecurityException ex)
        {
            LogHelper.logErrorWithThrowable(LockerHelper.class.getSimpleName(), "Parsing failed", ex);
        }
        return null;
    }


    /**
     * Returns the default input method application
     *
     * @param context the context to use
     * @param forceRefresh forces to refresh
     * @return instance or null
     */
    public static String getInputMethodPackage(Context context, boolean forceRefresh)
    {
        // get input method application
        if(inputMethodPackage == null || forceRefresh)
        {
            String currentInputMethodPackage = LockerHelper.getCurrentInputMethodPackage(context);
            if(!TextUtils.isEmpty(currentInputMethodPackage))
            {
                inputMethodPackage = currentInputMethodPackage;
            }
        }
        return inputMethodPackage;
    }

    /**
     * Returns the default home launcher
     *
     * @param context the context to use
     * @param forceRefresh forces to refresh
     * @return instance or null
     */
    public static String getHomeLauncherPackage(Context context, boolean forceRefresh)
    {
        // get home launcher application
        if(homeLauncherPackage == null || forceRefresh)
        {
            String homeApplication = getDefaultApplicationPackage(context, Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
            if(!TextUtils.isEmpty(homeApplication))
            {
                homeLauncherPackage = homeApplication;
            }
        }
        return homeLauncherPackage;
    }

    /**
     * Returns the string representation of the gender type
     *
     * @param gender   the gender value to use
     * @return letter
     */
    public static String genderToLetter(int gender)
    {
        // 1 maps to "F"; every other value, including 0 and negatives, maps to "M".
        return gender == 1 ? "F" : "M";
    }

    /**
     * get location permissions
     */
    public static String[] getLocationPermissions()
    {
        return locationPermissions;
    }

    /**
     * Get background location permissions
     */
    public static String[] getBackgroundLocationPermissions()
    {
        return backgroundLocationPermissions;
    }

    /**
     * Get all location permissions
     */
    public static String[] getFullLocationPermissions()
    {
        String[] permissions;
        // Background location is a separate permission from API 29. Below that this returns the
        // same static array as getLocationPermissions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            permissions = Arrays.copyOf(
                    locationPermissions,
                    locationPermissions.length + backgroundLocationPermissions.length
            );
            System.arraycopy(
                    backgroundLocationPermissions,
                    0,
                    permissions,
                    locationPermissions.length,
                    backgroundLocationPermissions.length
            );
        }
        else
        {
            permissions = locationPermissions;
        }
        return permissions;
    }

    /**
     * Creates the notification listener settings intent
     *
     * @param context the context to use
     * @return intent
     */
    public static Intent createNotificationListenerIntent(Context context)
    {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    /**
     * Creates the overlay permission settings intent
     *
     * @param context the context to use
     * @return intent
     */
    public static Intent createOverlayPermissionIntent(Context context)
    {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    /**
     * Returns the usage access settings activity
     *
     * @param context the context to use
     * @return intent
     */
    public static Intent createUsageAccessIntent(Context context)
    {
        List<Intent> usageAccessIntents = new ArrayList<>();
        // create default usage access settings intent
        Intent usageAccessSettingsIntent = new Intent();
        usageAccessSettingsIntent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        usageAccessIntents.add(usageAccessSettingsIntent);


        // use available intent
        for (Intent intent : usageAccessIntents)
        {
            if (LockerHelper.canResolveIntent(context, intent))
            {
                // use first resolved intent
                return intent;
            }
        }
        return null;
    }

    /**
     * Handles logout
     *
     * @param context   the context to use
     */
    public static synchronized void handleExit(Context context)
    {
        LogHelper.logToLogcat(Log.INFO, LockerHelper.class.getSimpleName(), "Handle exit");
        AnalyticsManagerExt.getInstance().clearSession();
        BusProvider.getMainBus().post(new DeviceRemoveEvent());

        LockerData data = LockerData.INSTANCE;
        data.setAuthToken(context, null);
        data.setParentAuthToken(context, null);
        data.setFeatured(false);
        data.setPaidGallery(false);
        data.setPaidCapture(false);
        data.setPaidLookingGlass(false);
        data.setPin(context, null);
        // clean current profile id
        LibraryData libraryData = LibraryData.INSTANCE;
        // -1 is the id value stored for "no current profile" after exit.
        libraryData.setCurrentProfileId(-1L);
        // others
        data.setGmode(false);
        data.setWifiRequired(false);
        data.setProfileState(0);
        data.setModuleXVersion(-1);
        data.setSkipModuleX(false);
        data.setSkipBatteryOptimizations(false);
        data.setSkipCapture(false);

        CaptureHelper.releaseTracker(context);
        CaptureHelper.stopCapture();

        AdminReceiver.disableDeviceAdmin(context);
        // After exit, uninstall protection and settings blocking are turned on and recents
        // blocking is turned off, regardless of their earlier values.
        data.setUninstallProtectionEnabled(true);
        // block settings
        data.setSettingsBlockEnabled(true);
        // disable the recents block
        data.setRecentsBlockEnabled(false);

        // clear all tables
        try
        {
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            // With no database helper the tables are left as they are. An SQLException stops the
            // remaining clears but not the steps after the catch.
            if(databaseHelper != null)
            {
                databaseHelper.clearTable(AppOverrideItem.class);
                databaseHelper.clearTable(AppItem.class);
                databaseHelper.clearTable(TimeLimitItem.class);
                databaseHelper.clearTable(TimeLimitAppItem.class);
                databaseHelper.clearTable(TimeLimitCategoryItem.class);
                databaseHelper.clearTable(ScheduleItem.class);
                databaseHelper.clearTable(ScheduleAppItem.class);
                databaseHelper.clearTable(ScheduleCategoryItem.class);
                databaseHelper.clearTable(CallLimitItem.class);
                databaseHelper.clearTable(CallLimitNumberItem.class);
                databaseHelper.clearTable(DomainWhiteListItem.class);
            }
        }
        catch(SQLException ex)
        {
            LogHelper.logErrorWithThrowable
                    (
                        LockerHelper.class.getSimpleName(), "SQL error",
                            ex
                    );

        }

        // update the service protection
        ServiceProtectorReceiver.enforceProtection(context);

        // cancel the locker workers
        WorkManager workManager = WorkManager.getInstance();
        workManager.cancelAllWorkByTag("LockerWorker");

        // clean the amplify data
        AmplifyHelper.resetCredentials();

        // clean the data
        LockerData.INSTANCE.destroy();


        // inform the linked applications
        LockerHelper.sendConnectionBroadcast(context, null, null, null);
    }

    /**
     * Handles login success state
     */
    public static synchronized void handleStart(Context context)
    {
        LogHelper.logToLogcat(Log.INFO, LockerHelper.class.getSimpleName(), "Handle start");

        LockerData data = LockerData.INSTANCE;
        // This only switches recents blocking on for matching devices; it never switches it off. A
        // value already true is kept.
        if(!data.isRecentsBlockEnabled())
        {
            data.setRecentsBlockEnabled(BlockingHelper.isRecentsBlockedDevice(context, LibraryHelper.getDeviceName()));
        }

        // make sure the service running
        ServiceProtectorReceiver.enforceProtection(context);
    }


    /**
     * Determine if given intent can be resolved to an activity
     *
     * @param context    the context to use
     * @param intent the intent to resolve
     * @return boolean
     */
    public static boolean canResolveIntent(Context context, Intent intent)
    {
        // A null intent counts as unresolvable. This lets callers pass the null from
        // findBatteryOptimizationIntent or createUsageAccessIntent straight in, and get false.
        if(intent == null)
        {
            return false;
        }
        PackageManager manager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, which are the ones
        // an implicit startActivity could launch.
        List<ResolveInfo> activities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Determine if we have usage stats access
     * @param  context   the context to use
     * @return true for resolved
     */
    public static boolean hasUsageStatsPermission(Context context)
    {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        final int mode = appOpsManager.checkOpNoThrow
                (
                        AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(),
                        context.getPackageName()
                );

        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
        // return false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Determine if the application is blocked
     * @param  applicationInformation   the information to use
     * @return true or false
     */
    public static boolean isApplicationBlocked(Application applicationInformation)
    {
        // Mode 1 is the black list; the white list (mode 2) never blocks.
        return applicationInformation.mode == 1;

    }

    /**
     * Determine if the application is ignoring battery optimizations
     *
     * @param context the context to use
     * @return boolean
     */
    public static boolean isBatteryOptimizationIgnored(Context context)
    {
        // get power manager
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
