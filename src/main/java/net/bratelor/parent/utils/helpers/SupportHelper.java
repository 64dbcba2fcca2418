/*
 * Wraps the SyneVik support SDK for the parent app. initSupport starts SyneVik with no user, and
 * the user's identity is attached later: updateUserInfo and updateUserPlan each build an HCUser
 * with custom data and pass it to SyneVik.updateUser. The chat screen, the unread count and
 * support pushes are all delegated to SyneVik, except showSupportNotification, which builds a
 * local notification that opens the dashboard. The track* methods send named events through one
 * private trackEvent, and each event carries the same single "value" entry.
 */
package net.bratelor.parent.utils.helpers;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.synevik.library.core.Callback;
import com.synevik.library.core.SyneVik;
import com.synevik.library.core.SyneVikExt;
import com.synevik.library.core.models.user.HCUser;

import java.util.HashMap;
import java.util.Map;

import net.bratelor.parent.R;
import net.bratelor.parent.activities.dashboard.DashboardActivity;
import net.bratelor.parent.interfaces.SupportCallback;

public final class SupportHelper
{
    public static void showChat()
    {

        SyneVik.showChatScreen();

    }
    public static void fetchUnreadCount(SupportCallback callback)
    {

        // The anonymous Callback overrides only onSuccess, which forwards the count unchanged to
        // the caller's SupportCallback once SyneVik returns it.
        SyneVik.getUnreadChatsCount(new Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                callback.onResult(count);
            }
        });

    }
    public static void showPushNotification(RemoteMessage message)
    {

        SyneVik.showNotification(message);

    }

    public static void clearSupportData()
    {

    }

    public static void openChat()
    {
        showChat();
    }

    /**
     * Only pushes with a "body" entry produce a notification; any other push is dropped without
     * logging. The body text is put into the parent_support_notification_old format string.
     */
    public static void showSupportNotification(Application context, Map<String, String> pushData)
    {
        // the message we have to show

        if (pushData.containsKey("body"))
        {
            Intent intent = new Intent(context, DashboardActivity.class);
            // The intent is built from an Application rather than an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ParentHelper.showNotification(context, String.format(context.getResources()
                            .getString(R.string.parent_support_notification_old), pushData.get("body")),
                    intent, null, null, 1);
        }
    }

    public static void resetSupportState()
    {
        // nop
    }

    /**
     * The accountId argument does not affect the result; the id is whatever string is passed
     * first, which is userName in updateUserInfo and email in updateUserPlan.
     */
    private static String resolveUserId(String email, Long accountId) {
        return email;
    }

    public static void initSupport(String token, int appId, String signature) {
        // The user is null here, so SyneVik starts without an identified user until updateUserInfo
        // or updateUserPlan supplies one.
        initializeSyneVik(token, appId, signature, null);
    }

    private static void initializeSyneVik(String token, int appId, String signature, HCUser user) {
        SyneVik.initialize(token, appId, signature, user);
    }

    public static void attachApp(Application application, String token) {
        //nop
    }

    public static boolean isSupportMessage(RemoteMessage remoteMessage)
    {

        return SyneVikExt.isSyneVikMessage(remoteMessage);
    }

    public static boolean isIntercomPush(Map<String, String> data) {
        // Only the presence of "intercom_push_type" is checked; its value is not read.
        return data.containsKey("intercom_push_type");
    }

    public static void setLogLevel(LogLevel level)
    {

    }

    public static void setLauncherVisibility(Visibility visibility)
    {
    }

    private static void updateUser(HCUser user) {
        SyneVik.updateUser(user);
    }

    public static void updateUserInfo(String userName, Long accountId, String email, String firstName, String lastName, String deviceId, Boolean appRated, String app) {
        // The raw HashMap lets String and Boolean values share one map. accountId goes through
        // String.valueOf, so a null Long is stored as the text "null" rather than being left out.
        HashMap map = new HashMap<>();
        map.put("first_name", firstName);
        map.put("last_name", lastName);
        map.put("account_id", String.valueOf(accountId));
        map.put("device_id", deviceId);
        map.put("app_rated", appRated);
        map.put("app", app);


        // The display name is joined with a space, so a null part shows as text: firstName "Ann"
        // with lastName null gives "Ann null".
        updateUser(new HCUser
                .Builder()
                .withName(firstName + " " + lastName)
                .withEmail(email)
                .withUserId(resolveUserId(userName, accountId))
                .withCustomData(map)
                .build());
    }

    public static void updateUserPlan(String email, Long accountId, String _code, Boolean _isPaid, Boolean _trial, Boolean _ais, Boolean _gal,Boolean _scr)
    {
        HashMap map = new HashMap<>();
        map.put("tariff_code", _code);
        map.put("is_paid",_isPaid);
        map.put("is_trial", _trial);
        map.put("aishield_enabled", _ais);
        map.put("gallery_enabled", _gal);
        map.put("screen_mirror_enabled", _scr);

        // This builder sets only the user id and the plan flags, with no name or email.
        updateUser(new HCUser
                .Builder()
                .withUserId(resolveUserId(email, accountId))
                .withCustomData(map)
                .build());
    }

    private static void trackEvent(String name, Map<String, Object> data)
    {
        SyneVik.trackEvent(name, data);
    }

    public static void trackAccountRemoved()
    {
        // Every event sent by this class carries the single entry "value" mapped to "Parent".
        final Map<String, Object> data = new HashMap<>();
        data.put("value", "Parent");
        trackEvent("Account Removed", data);
    }

    /**
     * The three checks are independent, so one call can send up to three events: show true,
     * firstTime true and source 2 send "Login", "New User Registered" and "Android App 2", in that
     * order.
     */
    public static void trackLoginEvents(int source, boolean show, boolean firstTime)
    {
        if (show) {
            final Map<String, Object> data = new HashMap<>();
            data.put("value", "Parent");
            trackEvent("Login", data);
        }
        if (firstTime) {
            final Map<String, Object> data = new HashMap<>();
            data.put("value", "Parent");
            trackEvent("New User Registered", data);
        }
        if (source == 2) {
            final Map<String, Object> data = new HashMap<>();
            data.put("value", "Parent");
            trackEvent("Android App 2", data);
        }
    }
    public static void trackLogout()
    {
        final Map<String, Object> data = new HashMap<>();
        data.put("value", "Parent");
        trackEvent("Logout", data);
    }

    public static void trackGeoEvent(int deeplinkType)
    {
        // Only deeplink types 1 and 2 send an event; any other value sends nothing.
        // trackSchedulesEvent follows the same rule.
        if (deeplinkType == 1) {
            final Map<String, Object> data = new HashMap<>();
            data.put("value", "Parent");
            trackEvent("GEO", data);
        } else if (deeplinkType == 2) {
            final Map<String, Object> data = new HashMap<>();
            data.put("value", "Parent");
            trackEvent("GEO 2", data);
        }
    }
    public static void trackSchedulesEvent(int deeplinkType)
    {
        if (deeplinkType == 1) {
            final Map<String, Object> data = new HashMap<>();
            data.put("value", "Parent");
            trackEvent("Schedules", data);
        } else if (deeplinkType == 2) {
            final Map<String, Object> data = new HashMap<>();
            data.put("value", "Parent");
            trackEvent("Schedules 2", data);
        }
    }

    public enum Visibility {
        GONE, VISIBLE
    }

    public enum LogLevel
    {
        VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, DISABLED;

    }

    public static void logoutSupport()
    {

        // The Callback is empty, so the outcome of the logout is not observed here.
        SyneVik.logout(new Callback<Object>() {});
    }
}
