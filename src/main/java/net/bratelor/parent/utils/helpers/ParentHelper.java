package net.bratelor.parent.utils.helpers;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.work.WorkManager;

import com.yuyh.library.BubblePopupWindow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.DeviceRemoveEvent;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.DashboardSummary;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.database.DatabaseHelper;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.dao.NotificationItemDaoImpl;
import net.bratelor.parent.database.dao.ProfileItemDaoImpl;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.database.models.ProfileItem;
import net.bratelor.parent.database.models.SocialChatItem;
import net.bratelor.parent.screentracker.ScreenTrackerData;
import net.bratelor.parent.views.BubblePopupWindowExt;

/**
 * Parent helper methods
 */
public final class ParentHelper
{
    /**
     * Getters return these arrays themselves, not copies, so a caller that writes into a returned
     * array changes it for every later caller.
     */
    private final static String[] writeStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private final static String[] readStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private final static String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    private final static String[] notificationPermissions = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * Deletes notifications of the given profile, or only those older than a week
     * @param profileId Profile id to delete notifications for
     * @param olderThanWeek If true, deletes notifications older than a week
     */
    public static void deleteNotifications(long profileId, boolean olderThanWeek)
    {
        // Does nothing when no database helper exists. SQL errors are logged and swallowed, so the
        // caller is never told that a delete failed.
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (databaseHelper != null)
        {
            NotificationItemDaoImpl dao = (NotificationItemDaoImpl) databaseHelper
                    .findDao(NotificationItem.class);
            try
            {
                if(olderThanWeek)
                {
                    // The cutoff is now minus 7 calendar days at the same time of day. For
                    // example, a call on Monday at 14:00 keeps notifications from the previous
                    // Monday at 14:00 onward.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -7);
                    Date maxNotificationDate = cal.getTime();
                    dao.deleteOlderThan(maxNotificationDate, profileId);
                }
                else
                {
                    dao.deleteByProfileId(profileId);
                }
            }
            catch (SQLException e)
            {
                LogHelper.logErrorWithThrowable("ParentHelper", "SQL error", e);
            }
        }
    }

    /**
     * This will create a default child profile with general settings.
     * @param profileId if null, will be used the current profile id.
     * @return child profile
     */
    private static Profile createDefaultProfile(Long profileId)
    {
        // The empty flag marks the profile as a placeholder. A null profileId falls back to the
        // current profile id.
        Profile tmpProfile = new Profile();
        tmpProfile.empty = true;
        tmpProfile.id = profileId != null ? profileId : LibraryData.INSTANCE.getCurrentProfileId();
        tmpProfile.batteryLevel = 0;
        tmpProfile.gmodeEnabled = false;
        tmpProfile.appReviewEnabled = false;
        tmpProfile.galleryWifiRequired = false;
        tmpProfile.state = 0;
        return tmpProfile;
    }

    /**
     * Creates notification channel in the device
     * @param context current context
     */
    public static void createNotificationChannel(Context context)
    {
        // Channels exist only from API 26. The channel id must match the one passed in
        // showNotification, or notifications are posted to a channel that does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel generalChannel = new NotificationChannel(
                    "net.bratelor.parent1",
                    context.getString(R.string.parent_user_notifications_channel_messages),
                    NotificationManager.IMPORTANCE_HIGH
            );

            List<NotificationChannel> channels = new ArrayList<>(1);
            channels.add(generalChannel);

            LibraryHelper.createNotificationChannels(context, channels);
        }
    }
    /**
     * Gets the count of updates
     * @param dashboardSummaries dashboard summaries
     * @param profileId profile id
     * @return count of updates
     */
    public static int getSummaryCount(List<DashboardSummary> dashboardSummaries, Long profileId)
    {
        // The first summary with a matching profile wins. Null arguments or no match give 0. Each
        // summary's profileId must be non-null, since equals is called on it.
        int count = 0;

        if (dashboardSummaries != null && profileId != null)
        {
            for (DashboardSummary dashboardSummary : dashboardSummaries)
            {
                if (dashboardSummary.profile.equals(profileId))
                {
                    count = totalCount(dashboardSummary);
                    break;
                }
            }
        }

        return count;
    }

    /**
     * Gets a total count of updates
     * @param dashboardSummary whose updates to count
     * @return total updates
     */
    public static int totalCount(DashboardSummary dashboardSummary)
    {
        // The counters the caution shows: for example, 2 blocked domains, 1 unknown call and 3
        // unknown messages give 6. A null summary gives 0.
        return dashboardSummary != null ? dashboardSummary.domainsBlocked + dashboardSummary.callsUnknown +
                dashboardSummary.smsUnknown : 0;
    }

    /**
     * Retrieves a profile either from memory or from serialized extra
     * @param profile Profile to check
     * @param intent Intent to retrieve extra data from
     * @return Profile object
     */
    public static Profile resolveProfile(Profile profile, Intent intent)
    {
        // Resolution order is the in-memory profile, then the serialized "arg_profile" extra, then
        // a default profile. hasExtra is checked because getLongExtra returns 0 for a missing key,
        // and 0 would otherwise be taken as a real id.
        if (profile != null)
        {
            return profile; // already available
        }
        else if (intent != null)
        {
            Profile tmpProfile = (Profile) intent.getSerializableExtra("arg_profile");
            if (tmpProfile != null)
            {
                return tmpProfile;
            }
        }

        // no profile passed, create a default one
        Long profileId = intent != null && intent.hasExtra("arg_profile_id")
                ? intent.getLongExtra("arg_profile_id", 0)
                : null;
        return createDefaultProfile(profileId);
    }

    /**
     * Retrieves a profile either from memory or from serialized extra
     * @param profile Profile to check
     * @param bundle Bundle to retrieve extra data from
     * @return Profile object
     */
    public static Profile resolveProfileFromBundle(Profile profile, Bundle bundle)
    {
        // Same resolution order as resolveProfile. containsKey is needed because getLong returns 0
        // when the key is absent.
        if (profile != null)
        {
            return profile; // already available
        }
        else if (bundle != null)
        {
            Profile tmpProfile = (Profile) bundle.getSerializable("arg_profile");
            if (tmpProfile != null)
            {
                return tmpProfile;
            }
        }

        // no profile passed, create a default one
        Long profileId = bundle != null && bundle.containsKey("arg_profile_id")
                ? bundle.getLong("arg_profile_id")
                : null;
        return createDefaultProfile(profileId);
    }

    /**
     * Retrieves the notification permissions from the given version
     * @return Notification permissions
     */
    public static String[] getNotificationPermissions()
    {
        // Below API 33 this returns an empty array, never null, so callers can pass the result
        // straight to a permission request.
        String[] ret = new String[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            ret = notificationPermissions;
        }
        return ret;
    }

    /**
     * Retrieves last update time
     * @param profileId Profile id to get last update time
     * @param push True if push notification
     * @return Last update time
     */
    public static Date getLastUpdate(long profileId, boolean push)
    {
        // Returns null when there is no database, no row, an SQL error, or an unset field. push
        // selects the push timestamp over the regular one.
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (databaseHelper != null)
        {
            ProfileItemDaoImpl dao = (ProfileItemDaoImpl) databaseHelper
                    .findDao(ProfileItem.class);
            try
            {
                ProfileItem profileItem = dao.findById(profileId);
                if(profileItem != null)
                {
                    return push ? profileItem.getLastUpdatePushNotifications()
                            : profileItem.getLastUpdateNotifications();
                }
            }
            catch (SQLException e)
            {
                LogHelper.logErrorWithThrowable("ParentHelper", "SQL error", e);
            }
        }
        return null;
    }

    /**
     * Gets seconds of last update and now
     * @param profileId profile id whose updates last time is requested
     * @return seconds of last update and now time
     */
    public static long getSecondsSinceLastUpdate(long profileId)
    {
        // Defaults to one day when there is no database, no row, no timestamp, or an SQL error, so
        // an unknown state counts as a day old. For example, a last update 90 minutes ago gives
        // 5400. A device clock set backwards can make the result negative.
        long secondsFromPrevUpdate = TimeUnit.DAYS.toSeconds(1);
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (databaseHelper != null)
        {
            ProfileItemDaoImpl dao = (ProfileItemDaoImpl) databaseHelper
                    .findDao(ProfileItem.class);
            try
            {
                ProfileItem profileItem = dao.findById(profileId);
                if(profileItem != null && profileItem.getLastUpdateNotifications() != null)
                {
                    Date now = new Date();
                    long diffMs = now.getTime() - profileItem.getLastUpdateNotifications().getTime();
                    secondsFromPrevUpdate = TimeUnit.MILLISECONDS.toSeconds(diffMs);
                }
            }
            catch (SQLException e)
            {
                LogHelper.logErrorWithThrowable("ParentHelper", "SQL error", e);
            }
        }
        return secondsFromPrevUpdate;
    }

    /**
     * Retrieves current and next schedules for the given profile
     * @param profileSchedules Schedules to check
     * @param profileId Profile id to check
     * @return Current and next schedules
     */
    public static List<ProfileSchedule> getActiveSchedules(List<ProfileSchedule> profileSchedules, Long profileId)
    {
        // Always returns exactly two entries, [current, next]. Each slot is a placeholder carrying
        // only profileId when nothing matches. Only enabled clock-in or clock-out schedules are
        // considered, and a later match in list order overwrites an earlier one.
        ProfileSchedule currentSchedule = null;
        ProfileSchedule nextSchedule = null;
        if (!LibraryHelper.isEmpty(profileSchedules))
        {
            List<ProfileSchedule> resultSchedules = new ArrayList<>();
            for (ProfileSchedule profileSchedule : profileSchedules)
            {
                // search only enabled schedules
                if (!profileSchedule.enabled) continue;
                if (profileSchedule.isEnabledToday() || profileSchedule.isEnabledYesterday())
                {
                    resultSchedules.add(profileSchedule);
                }
            }

            Calendar calendar = Calendar.getInstance();
            // Minutes since midnight, taken before the calendar is modified in the loop. For
            // example, 20:30 gives 1230.
            int nowInMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60
                    + calendar.get(Calendar.MINUTE);

            for (ProfileSchedule schedule : resultSchedules)
            {
                // The same Calendar is reused for every schedule, so the hour and minute are
                // overwritten on each pass.
                calendar.set(Calendar.HOUR_OF_DAY, schedule.getBeginTime().getHours());
                calendar.set(Calendar.MINUTE, schedule.getBeginTime().getMinutes());
                int fromTime = calendar.get(Calendar.HOUR_OF_DAY) * 60
                        + calendar.get(Calendar.MINUTE);
                calendar.set(Calendar.HOUR_OF_DAY, schedule.getEndTime().getHours());
                calendar.set(Calendar.MINUTE, schedule.getEndTime().getMinutes());
                int toTime = calendar.get(Calendar.HOUR_OF_DAY) * 60
                        + calendar.get(Calendar.MINUTE);

                // An until time earlier than the from time means the schedule crosses midnight.
                // For example, 20:00 to 07:00 gives from 1200 and to 420: at 22:00 (1320) the
                // clock-in part matches, and at 06:00 (360) the clock-out part matches.
                if (toTime >= fromTime)
                {
                    // normal case - until >= from
                    if (schedule.isEnabledToday()
                       && (fromTime <= nowInMinutes && nowInMinutes <= toTime))
                    {
                       currentSchedule = schedule;
                       // A clock-in schedule that is already current is not considered as the next
                       // one.
                       continue;
                    }
                }
                else
                {
                    // case when until less than from, like 8pm until 7am
                    if (schedule.isEnabledToday()
                        && fromTime <= nowInMinutes && nowInMinutes <= (24 * 60))
                    {
                        currentSchedule = schedule; // from 8pm to 12am
                        continue;
                    }
                    if (schedule.isEnabledYesterday()
                        && nowInMinutes >= 0 && nowInMinutes <= toTime)
                    {
                        currentSchedule = schedule; // from 12am until 7am
                    }
                }

                // simply pick later today
                if (schedule.isEnabledToday() && DateHelper.isLaterToday(schedule.getBeginTime()))
                {
                    nextSchedule = schedule;
                }
            }
        }

        // If no schedules found, create empty ones for the given profile
        if (currentSchedule == null)
        {
            currentSchedule = new ProfileSchedule();
            currentSchedule.profileId = profileId;
        }

        if (nextSchedule == null)
        {
            nextSchedule = new ProfileSchedule();
            nextSchedule.profileId = profileId;
        }

        List<ProfileSchedule> schedules = new ArrayList<>(2);
        schedules.add(currentSchedule);
        schedules.add(nextSchedule);

        return schedules;
    }

    /**
     * Retrieves available storage permissions from the given version
     * @return Storage permissions
     */
    public static String[] getStoragePermissions()
    {
        // API 33 and up gets the media permissions. Below API 29 the result is read plus write,
        // concatenated as [READ, WRITE]. API 29 to 32 gets read only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return mediaPermissions;
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            String[] allPermissions = Arrays.copyOf(readStoragePermissions,
                    readStoragePermissions.length + writeStoragePermissions.length);
            System.arraycopy(writeStoragePermissions, 0, allPermissions,
                    readStoragePermissions.length, writeStoragePermissions.length);
            return allPermissions;
        }
        return readStoragePermissions;
    }

    /**
     * Handle user exit from application
     * @param context current context
     */
    public static synchronized void handleExit(Context context)
    {
        // The removal event is posted before account data is cleared. Both methods lock the class,
        // and calling clearAccountData while holding the lock works because Java monitors are
        // reentrant.
        LogHelper.logWarning("ParentHelper", "Handle exit");

        BusProvider.getMainBus().post(new DeviceRemoveEvent());

        // clear account data
        clearAccountData(context);
    }

    /**
     * Clear all account-related data: token, pin, purchases and database tables.
     * @param context current context
     */
    public static synchronized void clearAccountData(Context context)
    {
        LogHelper.logWarning("ParentHelper", "Clear account data");

        // clear user data
        AnalyticsManagerExt.getInstance().clearSession();
        SupportHelper.logoutSupport();

        // clear local data
        ParentData parentData = ParentData.INSTANCE;
        parentData.setAuthToken(context, null);
        parentData.setPin(context, null);
        parentData.setPurchaseId(null);
        parentData.setPaid(false);
        parentData.setPaidGallery(false);
        ScreenTrackerData.INSTANCE.setPaidCapture(false);
        AiShieldData.INSTANCE.setPaidLookingGlass(false);
        parentData.setPaidTimeline(false);
        // Only the table clearing is guarded, so after an SQL error the scheduled work is still
        // cancelled and ParentData is still destroyed.
        try
        {
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            if (databaseHelper != null)
            {
                databaseHelper.clearTable(ProfileItem.class);
                databaseHelper.clearTable(SocialChatItem.class);
                databaseHelper.clearTable(NotificationItem.class);
            }
        }
        catch (SQLException e)
        {
            LogHelper.logErrorWithThrowable("ParentHelper", "SQL error", e);
        }

        // cancel scheduled work
        WorkManager.getInstance(context).cancelAllWorkByTag("ParentWorker");

        // destroy
        ParentData.INSTANCE.destroy();
    }
    /**
     * Handle application start
     * @param context current context
     */
    public static synchronized void handleStart(Context context)
    {
        LogHelper.logWarning("ParentHelper", "Handle start");
        AnalyticsManagerExt.getInstance().setCollectionEnabled(true);
    }

    /**
     * Checks if profile id has new notifications
     * @param profileId to check
     * */
    public static boolean hasRecentNotifications(long profileId)
    {
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (databaseHelper != null)
        {
            NotificationItemDaoImpl dao = (NotificationItemDaoImpl) databaseHelper
                    .findDao(NotificationItem.class);
            try
            {
                // Compares against the push timestamp, not the regular one. With no push timestamp
                // recorded, the result is false.
                Date updateDate = ParentHelper.getLastUpdate(profileId, true);
                List<NotificationItem> newItems = updateDate != null ? dao
                        .findUpdatedSince(updateDate, profileId) : null;
                return !LibraryHelper.isEmpty(newItems);
            }
            catch (SQLException e)
            {
                LogHelper.logErrorWithThrowable("ParentHelper", "SQL error", e);
            }
        }
        return false;
    }

    /**
     * Checks if profile id has any notifications
     * @param profileId profile id to check
     * @return whether it has notifications
     */
    public static boolean hasNotifications(long profileId)
    {
        // Returns false on a missing database or an SQL error, the same as for a profile with no
        // notifications.
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (databaseHelper != null)
        {
            NotificationItemDaoImpl dao = (NotificationItemDaoImpl) databaseHelper
                    .findDao(NotificationItem.class);
            try
            {
                List<NotificationItem> items = dao.findByProfileId(profileId);
                return !LibraryHelper.isEmpty(items);
            }
            catch (SQLException e)
            {
                LogHelper.logErrorWithThrowable("ParentHelper", "SQL error", e);
            }
        }
        return false;
    }

    /**
     * Check whether app is tracked by parent app
     * @param app app to check
     * @return boolean that indicates if app is tracked
     */
    public static boolean isAppTracked(Application app)
    {
        // An app with a null or empty package name (its code), or a system app, is not tracked.
        return app != null && !LibraryHelper.isEmpty(app.code) && !app.isSystem;
    }

    /**
     * Opens url
     * @param context current context
     * @param v view that was clicked
     * @param url url to open
     */
    private static void openUrl(Context context, String url, View v)
    {
        OpenHelper.openUrl(context, url);
    }

    /**
     * Shows notification to the user
     * @param context current context
     * @param text notification text
     * @param openIntent intent to open when user taps on the notification
     * @param permitIntent broadcast intent of the permit action
     * @param blockIntent broadcast intent of the block action
     * @param notificationId notification id
     */
    public static void showNotification(Context context, String text, Intent openIntent,
                                        Intent permitIntent, Intent blockIntent,
                                        int notificationId)
    {
        // The channel id here must match the one created in createNotificationChannel.
        NotificationCompat.Builder builder = LibraryHelper.createDefaultNotificationBuilder(context,
                context.getString(R.string.parent_app_name),
                text,
                R.drawable.parent_ic_notification_small,
                R.drawable.parent_ic_notification,
                openIntent,
                NotificationCompat.PRIORITY_HIGH,
                "net.bratelor.parent1");

        if (permitIntent != null)
        {
            // FLAG_IMMUTABLE gives an explicit mutability, which Android requires for
            // PendingIntents from API 31. An action button is added only when its intent is
            // non-null.
            PendingIntent action = PendingIntent.getBroadcast(context, 0,
                    permitIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.parent_checkbox_rules_on,
                    context.getString(R.string.parent_app_override_action_permit),
                    action);
        }

        if (blockIntent != null)
        {
            PendingIntent action = PendingIntent.getBroadcast(context, 0,
                    blockIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.parent_checkbox_rules_off,
                    context.getString(R.string.parent_app_override_action_block),
                    action);
        }

        LibraryHelper.notifyWithOptionalSound(context, builder,
                notificationId, true);
    }

    /**
     * Shows popup dialog
     * @param context current context
     * @param anchor view to anchor popup to
     * @param text text to show
     */
    public static void showInfoPopup(Context context, View anchor, String text)
    {
        BubblePopupWindow popup = new BubblePopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.parent_dialog_info_text, null, false);
        // Both popup layouts must contain a TextView with id info_video_description.
        TextView textView = contentView.findViewById(R.id.info_video_description);
        textView.setText(text);
        popup.setBubbleView(contentView);
        popup.show(anchor, Gravity.LEFT, anchor.getHeight());
    }

    /**
     * Shows popup dialog
     * @param context current context
     * @param anchor view to anchor popup to
     * @param text text to show
     * @param linkText text of the link button
     * @param actionText not used
     * @param url url to open
     */
    public static void showInfoPopupWithAction(final Context context,
                                               View anchor,
                                               String text,
                                               String linkText,
                                               String actionText,
                                               String url)
    {
        BubblePopupWindowExt popup = new BubblePopupWindowExt(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.parent_dialog_info, null, false);
        TextView textView = contentView.findViewById(R.id.info_video_description);
        textView.setText(text);
        Button actionButton = contentView.findViewById(R.id.info_url_action);
        // linkText is parsed as HTML, so markup in it is rendered rather than shown as text.
        actionButton.setText(Html.fromHtml(linkText));
        actionButton.setOnClickListener(v -> openUrl(context, url, v));
        popup.setBubbleView(contentView);
        // For example, a 1080 px wide screen gives a popup width of 864 px.
        popup.setWidth((int)(ViewHelper.getScreenWidth() * 0.8));
        popup.show(anchor, Gravity.LEFT, anchor.getHeight());
    }

    /**
     * Marks the profile as viewed: stores the current time as its last update mark, unless one is
     * stored already, so that later notifications count as recent against the first view.
     * @param profileId profile id to mark
     * @param push true for the push notifications mark
     */
    public static void markProfileViewed(Long profileId, boolean push)
    {
        if (getLastUpdate(profileId, push) == null)
        {
            updateLastUpdate(profileId, push);
        }
    }

    /**
     * Update last update date in db
     * @param profileId profile id to update
     * @param push true if push notification
     */
    public static void updateLastUpdate(long profileId, boolean push)
    {
        // Updates the row if it exists, otherwise creates one holding only this timestamp. The
        // other timestamp is left untouched.
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        if (databaseHelper != null)
        {
            ProfileItemDaoImpl dao = (ProfileItemDaoImpl) databaseHelper
                    .findDao(ProfileItem.class);
            try
            {
                if (dao.idExists(profileId))
                {
                    ProfileItem profileItem = dao.findById(profileId);
                    if (push)
                        profileItem.setLastUpdatePushNotifications(new Date());
                    else
                        profileItem.setLastUpdateNotifications(new Date());
                    dao.update(profileItem);
                }
                else
                {
                    ProfileItem profileItem = new ProfileItem(profileId);
                    if (push)
                        profileItem.setLastUpdatePushNotifications(new Date());
                    else
                        profileItem.setLastUpdateNotifications(new Date());
                    dao.create(profileItem);
                }
            }
            catch (SQLException e)
            {
                LogHelper.logErrorWithThrowable("ParentHelper", "SQL error", e);
            }
        }
    }
}
