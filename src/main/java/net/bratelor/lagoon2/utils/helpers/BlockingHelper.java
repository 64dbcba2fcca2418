package net.bratelor.lagoon2.utils.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.AppOverrideItemDaoImpl;
import net.bratelor.lagoon2.database.dao.CallLimitItemDaoImpl;
import net.bratelor.lagoon2.database.dao.CallLimitNumberItemDaoImpl;
import net.bratelor.lagoon2.database.dao.DomainBlackListItemDaoImpl;
import net.bratelor.lagoon2.database.dao.DomainWhiteListItemDaoImpl;
import net.bratelor.lagoon2.database.dao.ScheduleItemDaoImpl;
import net.bratelor.lagoon2.database.dao.TimeLimitItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.AppOverrideItem;
import net.bratelor.lagoon2.database.models.CallLimitItem;
import net.bratelor.lagoon2.database.models.CallLimitNumberItem;
import net.bratelor.lagoon2.database.models.DomainBlackListItem;
import net.bratelor.lagoon2.database.models.DomainWhiteListItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.lagoon2.receivers.CleanUpReceiver;
import net.bratelor.lagoon2.receivers.LockReceiver;
import net.bratelor.lagoon2.scenes.lock.LockActivity;
import net.bratelor.lagoon2.services.AccessibilityServiceExt;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Decides from the stored rules whether an app, a site or a call is allowed, and shows the lock
 * screen over what is not.
 */
public final class BlockingHelper
{
    private static final String TAG = "BlockingHelper";
    private static final String SYSTEM_UI_PACKAGE = "com.android.systemui";
    private static final String SETTINGS_PACKAGE = "com.android.settings";

    /**
     * Reason for blocking, shown on the lock screen.
     */
    public enum BlockingType {
        Schedule,
        TimeLimit,
        BlockAll,
        Domain,
        AccessClosed,
        Error
    }

    // region Accessibility

    /**
     * Determine if the accessibility service of this app is turned on
     */
    public static boolean isAccessibilityServiceEnabled(Context context)
    {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabledServices)) {
            return false;
        }
        ComponentName service = new ComponentName(context, AccessibilityServiceExt.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices);
        for (String enabledService : splitter) {
            if (service.equals(ComponentName.unflattenFromString(enabledService))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The accessibility service was turned off on a registered device: tell the app and ask the
     * child to turn it back on.
     */
    public static void handleAccessibilityDisabled(Context context)
    {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent()
                .setAction("com.bratelor.parenting.action_service")
                .putExtra("com.bratelor.parenting.extra_service_state", false));
        LockerHelper.showInfoNotification(
                context,
                context.getString(R.string.accessibility_disabled_notification),
                new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                LockerData.NOTIFICATION_ID_SERVICE);
    }

    // endregion

    // region Lock screen

    /**
     * Removes the lock screen overlay, e.g. when the device is no longer registered.
     */
    public static void placeholderStatic()
    {
        LockActivity.hideOverlay();
    }

    /**
     * Shows the lock screen over the given app: the overlay window when it may be drawn, the lock
     * activity otherwise.
     */
    public static void showLockScreen(Context context, String packageName, String activityName, BlockingType blockingType)
    {
        LogHelper.logWarning(TAG, "Block p: " + packageName + ", e: " + activityName + ", t: " + blockingType);
        if (Settings.canDrawOverlays(context) && LockActivity.showOverlay(context, packageName, activityName, blockingType)) {
            return;
        }
        context.startActivity(LockActivity.createIntent(context, packageName, activityName, blockingType));
    }

    /**
     * Opens the home screen.
     */
    public static void goHome(Context context)
    {
        context.startActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * @return icon of the lock screen for the blocking type, 0 to keep the default one
     */
    public static int getBlockScreenIcon(BlockingType blockingType)
    {
        switch (blockingType) {
            case Schedule:
                return android.R.drawable.ic_lock_idle_alarm;
            case TimeLimit:
                return android.R.drawable.ic_menu_recent_history;
            default:
                return 0;
        }
    }

    /**
     * @return text of the lock screen for the blocking type, null to keep the default one
     */
    public static String getBlockScreenText(Context context, BlockingType blockingType)
    {
        switch (blockingType) {
            case Schedule:
                return context.getString(R.string.block_screen_schedule);
            case TimeLimit:
                return context.getString(R.string.block_screen_time_limit);
            case BlockAll:
                return context.getString(R.string.block_screen_block_all);
            case Domain:
                return context.getString(R.string.block_screen_domain);
            case AccessClosed:
                return context.getString(R.string.block_screen_access_closed);
            default:
                return null;
        }
    }

    /**
     * System windows drawn over apps (notification shade, recents)
     */
    public static boolean isSystemOverlayPackage(String packageName)
    {
        return SYSTEM_UI_PACKAGE.equals(packageName);
    }

    /**
     * The recent apps screen of the system UI
     */
    public static boolean isSystemUiRecents(String packageName, String activityName)
    {
        return SYSTEM_UI_PACKAGE.equals(packageName)
                && activityName != null
                && activityName.toLowerCase(Locale.ROOT).contains("recents");
    }

    /**
     * Devices on which the recent apps screen is blocked from the start
     */
    public static boolean isRecentsBlockedDevice(Context context, String deviceName)
    {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        String device = deviceName.toLowerCase(Locale.ROOT);
        for (String blockedDevice : context.getResources().getStringArray(R.array.recents_blocked_devices)) {
            if (device.contains(blockedDevice)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region Clean-up

    /**
     * Sets the daily clean-up alarm to the coming midnight.
     */
    public static void enableCleanUp(Context context)
    {
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                LockerData.CLEAN_UP_REQUEST,
                new Intent(context, CleanUpReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    // endregion

    // region Rules

    /**
     * Decides whether an app may be in front now.
     *
     * @return reason for blocking it, or null when it is allowed
     */
    public static BlockingType getBlockingType(Context context, Calendar calendar, String packageName, String activityName)
    {
        LockerData data = LockerData.INSTANCE;
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (!data.isRegistered() || databaseHelper == null || TextUtils.isEmpty(packageName)
                || packageName.equals(context.getPackageName())
                || packageName.equals(LockerHelper.getHomeLauncherPackage(context, false))
                || packageName.equals(LockerHelper.getInputMethodPackage(context, false))) {
            return null;
        }
        // unlocked with the parent PIN, or free play
        if (LockReceiver.isPackageUnblocked(packageName) || data.getProfileState() == 2) {
            return null;
        }
        if (isSystemUiRecents(packageName, activityName)) {
            return data.isRecentsBlockEnabled() ? BlockingType.AccessClosed : null;
        }
        if (SETTINGS_PACKAGE.equals(packageName)) {
            return data.isSettingsBlockEnabled() ? BlockingType.AccessClosed : null;
        }

        try {
            AppItem app = ((AppItemDaoImpl) databaseHelper.getDao(AppItem.class)).findByPackageName(packageName);
            // untracked apps and apps always allowed
            if (app == null || app.isRemoved() || app.getMode() == 2) {
                return null;
            }
            // apps never allowed
            if (app.getMode() == 1) {
                return BlockingType.AccessClosed;
            }
            // more time granted by the parent
            AppOverrideItem override = ((AppOverrideItemDaoImpl) databaseHelper.getDao(AppOverrideItem.class)).findByPackageName(packageName);
            Date now = calendar.getTime();
            if (override != null && override.getBeginDate() != null && override.getEndDate() != null
                    && !now.before(override.getBeginDate()) && now.before(override.getEndDate())) {
                return null;
            }

            BlockingType blockingType = findRuleBlockingType(databaseHelper, calendar, app);
            if (blockingType != null && data.isHardBlockEnabled()) {
                return BlockingType.AccessClosed;
            }
            return blockingType;
        } catch (SQLException e) {
            LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
            return null;
        }
    }

    /**
     * Block-all state, schedules and time limits of the app.
     */
    private static BlockingType findRuleBlockingType(DatabaseHelper databaseHelper, Calendar calendar, AppItem app) throws SQLException
    {
        if (LockerData.INSTANCE.getProfileState() == 1) {
            return BlockingType.BlockAll;
        }

        int day = calendar.get(Calendar.DAY_OF_WEEK);

        ScheduleItemDaoImpl scheduleItemDao = (ScheduleItemDaoImpl) databaseHelper.getDao(ScheduleItem.class);
        for (ScheduleItem schedule : (List<ScheduleItem>) scheduleItemDao.findEnabledByDay(day)) {
            if (schedule.getBlockAll() && RulesHelper.isInSchedule(calendar, schedule)) {
                return BlockingType.Schedule;
            }
        }
        List<ScheduleItem> schedules = new ArrayList<>(scheduleItemDao.findEnabledByApplicationAndDay(app.getId(), day));
        schedules.addAll(scheduleItemDao.findEnabledByCategoryAndDay(app.getCategoryId(), day));
        for (ScheduleItem schedule : schedules) {
            if (RulesHelper.isInSchedule(calendar, schedule)) {
                return BlockingType.Schedule;
            }
        }

        TimeLimitItemDaoImpl timeLimitItemDao = (TimeLimitItemDaoImpl) databaseHelper.getDao(TimeLimitItem.class);
        List<TimeLimitItem> timeLimits = new ArrayList<>(timeLimitItemDao.findByApplicationAndDay(app.getId(), day));
        timeLimits.addAll(timeLimitItemDao.findByCategoryAndDay(app.getCategoryId(), day));
        for (TimeLimitItem timeLimit : timeLimits) {
            if (RulesHelper.calculateUsedTime(calendar, timeLimit) >= timeLimit.getTimeLimit()) {
                return BlockingType.TimeLimit;
            }
        }
        return null;
    }

    /**
     * Decides whether a site may be opened: a listed allowed domain always may, a listed blocked
     * one may not. A domain is listed when it or a domain above it is, e.g. "a.example.com" by
     * "example.com".
     */
    public static boolean isDomainAllowed(CharSequence url)
    {
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (databaseHelper == null || TextUtils.isEmpty(url)) {
            return true;
        }
        String address = url.toString().trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        String host = Uri.parse(address).getHost();
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        host = host.toLowerCase(Locale.ROOT);

        List<String> domains = new ArrayList<>();
        for (String domain = host; domain.contains("."); domain = domain.substring(domain.indexOf('.') + 1)) {
            domains.add(domain);
        }
        try {
            DomainWhiteListItemDaoImpl whiteListDao = (DomainWhiteListItemDaoImpl) databaseHelper.getDao(DomainWhiteListItem.class);
            DomainBlackListItemDaoImpl blackListDao = (DomainBlackListItemDaoImpl) databaseHelper.getDao(DomainBlackListItem.class);
            for (String domain : domains) {
                if (whiteListDao.findByDomain(domain) != null) {
                    return true;
                }
            }
            for (String domain : domains) {
                if (blackListDao.findByDomain(domain) != null) {
                    return false;
                }
            }
        } catch (SQLException e) {
            LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
        }
        return true;
    }

    /**
     * Decides whether a call from the given number or contact may come through: an allowed number
     * always may; otherwise not during a schedule that disables calls, not from outside the list
     * of allowed numbers when there is one, and not from a blocked number.
     */
    public static boolean isCallAllowed(Context context, Calendar calendar, String caller)
    {
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (!LockerData.INSTANCE.isRegistered() || databaseHelper == null) {
            return true;
        }
        try {
            CallLimitNumberItemDaoImpl numberDao = (CallLimitNumberItemDaoImpl) databaseHelper.getDao(CallLimitNumberItem.class);
            if (isCallerListed(context, numberDao.findNumbersByMode(CallLimitItem.WHITE_LIST), caller)) {
                return true;
            }

            ScheduleItemDaoImpl scheduleItemDao = (ScheduleItemDaoImpl) databaseHelper.getDao(ScheduleItem.class);
            for (ScheduleItem schedule : (List<ScheduleItem>) scheduleItemDao.findCallsDisabledByDay(calendar.get(Calendar.DAY_OF_WEEK))) {
                if (RulesHelper.isInSchedule(calendar, schedule)) {
                    return false;
                }
            }

            CallLimitItemDaoImpl callLimitDao = (CallLimitItemDaoImpl) databaseHelper.getDao(CallLimitItem.class);
            if (!callLimitDao.findEnabledByMode(CallLimitItem.WHITE_LIST).isEmpty()) {
                return false;
            }
            return !isCallerListed(context, numberDao.findNumbersByMode(CallLimitItem.BLACK_LIST), caller);
        } catch (SQLException e) {
            LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
            return true;
        }
    }

    /**
     * The caller is shown by number or by contact name.
     */
    private static boolean isCallerListed(Context context, List<CallLimitNumberItem> numbers, String caller)
    {
        if (TextUtils.isEmpty(caller)) {
            return false;
        }
        for (CallLimitNumberItem number : numbers) {
            if (PhoneNumberUtils.compare(number.getNumber(), caller)
                    || TextUtils.equals(LockerHelper.getContactName(context, number.getNumber()), caller)) {
                return true;
            }
        }
        return false;
    }

    // endregion
}
