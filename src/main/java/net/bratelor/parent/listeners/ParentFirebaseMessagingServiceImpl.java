/*
 * Handles Firebase messaging events for the parent app through one shared listener from
 * getInstance. A refreshed token always goes to the support helper, and once the parent is
 * registered it is also queued for upload through a background worker. Incoming messages go to the
 * support helper first, which consumes its own kinds. Other data payloads are parsed into ids,
 * text and a push type, then turned into a system notification or a subscription update. Finally
 * they are stored or updated as a NotificationItem in the local database, with bus events telling
 * listeners about the changes.
 */
package net.bratelor.parent.listeners;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import androidx.work.Data;

import com.google.firebase.messaging.RemoteMessage;

import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileEvent;
import net.bratelor.library.LibraryData;
import net.bratelor.library.interfaces.FirebaseMessagingServiceListener;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.activities.dashboard.AppModeActivity;
import net.bratelor.parent.activities.dashboard.AppOverrideActivity;
import net.bratelor.parent.activities.dashboard.DashboardActivity;
import net.bratelor.parent.bus.events.NotificationEvent;
import net.bratelor.parent.bus.events.SupportNotificationsEvent;
import net.bratelor.parent.database.DatabaseHelper;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.dao.NotificationItemDaoImpl;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.models.PushNotification;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.helpers.SubscriptionHelper;
import net.bratelor.parent.utils.helpers.SupportHelper;
import net.bratelor.parent.utils.workmanager.GenericWorkerExt;
import net.bratelor.parent.utils.workmanager.PushTokenUpdateWorker;

/**
 * FMS implementation
 */

@SuppressWarnings({"FieldCanBeLocal", "UnusedReturnValue", "AccessStaticViaInstance", "SpellCheckingInspection"})
public class ParentFirebaseMessagingServiceImpl implements FirebaseMessagingServiceListener
{
    // private variables
    private static final String TAG = "ParentFMServiceImpl";

    // private constructor for the singleton
    private ParentFirebaseMessagingServiceImpl()
    {
    }

    // singleton instance
    private static class LazyHolder
    {
        /**
         * Initialization-on-demand holder: the JVM creates the instance when LazyHolder is first
         * loaded, that is on the first getInstance call, and class initialization runs only once
         * even when threads call it at the same time.
         */
        private final static ParentFirebaseMessagingServiceImpl instance = new ParentFirebaseMessagingServiceImpl();
    }

    public static FirebaseMessagingServiceListener getInstance()
    {
        return LazyHolder.instance;
    }

    @Override
    public void onMessagingStarted(Context context)
    {
        // empty here
    }

    @Override
    public void onTokenRefreshed(Context context, String token)
    {
        // The support helper receives every new token whether or not the parent is registered;
        // only the backend upload below is gated on registration.
        LogHelper.logToLogcat(4, TAG, "Refreshed token");

        // pass the token to the support helper
        SupportHelper.attachApp((Application)context.getApplicationContext(), token);

        // sent to backend if we are logged
        if(ParentData.INSTANCE.isRegistered())
        {
            // enqueue token update job
            Data data = new Data.Builder().putString("worker_value_1", token).build();
            // The token reaches PushTokenUpdateWorker under the "worker_value_1" data key; before
            // registration no job is queued at all.
            GenericWorkerExt.enqueueWorker(PushTokenUpdateWorker.class, data);
        }
    }

    // Order matters: the two support checks run first and return early, so support traffic never
    // reaches parent parsing or the closing notification log; every other message falls through to
    // the data-payload handling and then the notification-body log.
    @Override
    public void onMessageReceived(Context context, RemoteMessage message)
    {
        // print out the incoming push information
        Map<String, String> pushPayload = message.getData();

        // support message here
        if(SupportHelper.isSupportMessage(message))
        {
            SupportHelper.showPushNotification(message);

            // fire the notification updated event
            BusProvider.getMainBus().post(new SupportNotificationsEvent());
            return;
        }

        // support push payload here
        if(SupportHelper.isIntercomPush(pushPayload))
        {
            SupportHelper.showSupportNotification((Application) context.getApplicationContext(), pushPayload);
            return;
        }

        // process android parent messages only
        if(pushPayload.size() > 0)
        {
            // An empty data map skips all parent handling, while every non-empty payload is logged
            // whole at warning level.
            LogHelper.logWarning(TAG, "PM payload: " + pushPayload);

            // Payloads are handled only for a registered parent, and ParentData is initialized
            // from the given context first if it has not been yet.
            ParentData data = ParentData.INSTANCE;
            if(data.isRegistered())
            {
                if(!data.isInitialized()) data.init(context);

                // Every parse and handler below shares this try: a malformed number, e.g.
                // profile_id "abc" making Long.valueOf throw NumberFormatException, is logged as a
                // push error and skips both the notification and the database save.
                try
                {
                    // input params
                    Long ruleOverrideId = (pushPayload.containsKey("rule_override_id") ? Long.valueOf(pushPayload.get("rule_override_id")) : null);
                    // Each id is null when its key is absent, and those nulls steer the branches
                    // and the save rule below; the message has its HTML markup turned into plain
                    // text, so "<b>Hi</b>" becomes "Hi", and is empty when the key is missing.
                    Long profileId = (pushPayload.containsKey("profile_id") ? Long.valueOf(pushPayload.get("profile_id")) : null);
                    Long itemId = (pushPayload.containsKey("app_id") ? Long.valueOf(pushPayload.get("app_id")) : null);
                    String messageText = (pushPayload.containsKey("message") ? Html.fromHtml(pushPayload.get("message")).toString() : "");

                    // override fallback
                    PushNotification.PushType type = PushNotification.fromTypeName(pushPayload.get("type"));
                    // A missing or unrecognised type (fromTypeName maps null to UNKNOWN) is
                    // treated as an app-mode push when app_mode is 3; app_mode defaults to 0, so
                    // without that key UNKNOWN stays UNKNOWN and lands in the default branch.
                    int appMode = (pushPayload.containsKey("app_mode") ? Integer.parseInt(pushPayload.get("app_mode")) : 0);
                    if((type == PushNotification.PushType.UNKNOWN) && (appMode == 3))
                    {
                        type = PushNotification.PushType.APP_MODE;
                    }

                    switch(type)
                    {
                        case APP_OVERRIDE:
                            // An override notification needs its rule id: without rule_override_id
                            // nothing is shown, though the save step below can still store the
                            // item.
                            if(ruleOverrideId != null)
                            {
                                Intent intentOverride = new Intent(context, AppOverrideActivity.class);

                                // this flag is required to start the intent
                                intentOverride.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // params
                                intentOverride.putExtra("arg_generic_id", ruleOverrideId);
                                intentOverride.putExtra("arg_message", messageText);

                                // support PERMIT/BLOCK links
                                Intent intentPermitOverride = new Intent("net.bratelor.parent.receivers.AppOverrideReceiver.ACTION_PERMIT");
                                // The permit and block actions are bound to this app's own package
                                // so only its receivers get them, and each carries the rule id to
                                // act on.
                                intentPermitOverride.setPackage(context.getPackageName());
                                intentPermitOverride.putExtra("arg_generic_id", ruleOverrideId);

                                Intent intentBlockOverride = new Intent("net.bratelor.parent.receivers.AppOverrideReceiver.ACTION_BLOCK");
                                intentBlockOverride.setPackage(context.getPackageName());
                                intentBlockOverride.putExtra("arg_generic_id", ruleOverrideId);
                                ParentHelper.showNotification(context, messageText, intentOverride, intentPermitOverride, intentBlockOverride, 2);
                            }
                            break;

                        case APP_MODE:
                        {
                            // Unlike the override branch, app mode has no guard: app_id and
                            // profile_id are attached even when they are null.
                            Intent intentMode = new Intent(context, AppModeActivity.class);

                            // this flag is required to start the intent
                            intentMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // params
                            intentMode.putExtra("arg_generic_id", itemId);
                            intentMode.putExtra("arg_profile_id", profileId);
                            intentMode.putExtra("arg_message", messageText);

                            // support PERMIT/BLOCK links
                            Intent intentPermitMode = new Intent("net.bratelor.parent.receivers.AppModeReceiver.ACTION_PERMIT");
                            intentPermitMode.setPackage(context.getPackageName());
                            intentPermitMode.putExtra("arg_generic_id", itemId);
                            intentPermitMode.putExtra("arg_profile_id", profileId);

                            Intent intentBlockMode = new Intent("net.bratelor.parent.receivers.AppModeReceiver.ACTION_BLOCK");
                            intentBlockMode.setPackage(context.getPackageName());
                            intentBlockMode.putExtra("arg_generic_id", itemId);
                            intentBlockMode.putExtra("arg_profile_id", profileId);
                            ParentHelper.showNotification(context, messageText, intentMode, intentPermitMode, intentBlockMode, 3);
                            break;
                        }

                        case ACCOUNT_UPDATE:
                            // try to handle the update
                            SubscriptionHelper.handleSubscription(pushPayload);
                            break;

                        default:
                            // The default branch also covers UNKNOWN types, and a push with empty
                            // text shows nothing and posts no event.
                            if(!TextUtils.isEmpty(messageText))
                            {
                                // default message
                                Intent intentDefault = new Intent(context, DashboardActivity.class);
                                intentDefault.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                ParentHelper.showNotification(context, messageText, intentDefault, null, null, 1);

                                // reload the current profile statistics
                                if(LibraryData.INSTANCE.getCurrentProfileId() != -1)
                                {
                                    // A ProfileEvent for the current profile id is posted only
                                    // when that id is not -1.
                                    ProfileEvent event = new ProfileEvent(LibraryData.INSTANCE.getCurrentProfileId());
                                    BusProvider.getMainBus().post(event);
                                }
                            }
                            break;
                    }

                    // save it to the local database for viewing as well
                    DatabaseHelper helper = DatabaseHelperFactory.getInstance();
                    // Saving is skipped without any log when no DatabaseHelper is available.
                    if(helper != null)
                    {
                        // save it only if we have profile, as well as text/appId
                        if((profileId != null) && (!TextUtils.isEmpty(messageText) || (itemId != null)))
                        {
                            // The cast assumes the DAO found for NotificationItem is a
                            // NotificationItemDaoImpl. Example of the save rule: profile_id 7 with
                            // app_id 5 and no message is saved, while message text without
                            // profile_id is not.
                            NotificationItemDaoImpl impl = (NotificationItemDaoImpl) helper.findDao(NotificationItem.class);
                            try
                            {
                                // find existing notification item
                                NotificationItem item = null;
                                // Existing rows are matched only by rule override id, so pushes
                                // without one, such as app-mode pushes, always insert a new row; a
                                // rule id of 42 seen twice updates the first row instead.
                                if(ruleOverrideId != null) item =  impl.findByRuleId(ruleOverrideId);

                                if(item != null)
                                {
                                    // An update rewrites profile, app id, message and timestamp
                                    // but keeps the type stored earlier.
                                    item.setProfileId(profileId);
                                    item.setAppId(itemId);
                                    item.setMessage(messageText);
                                    item.setLastUpdate(new Date());

                                    // update it
                                    impl.update(item);
                                }
                                else
                                {
                                    // New rows record the push type by enum name, e.g.
                                    // "APP_OVERRIDE", taken after any app_mode fallback.
                                    item = new NotificationItem(ruleOverrideId, profileId, itemId, type.name(), messageText, new Date());

                                    // create a new notification
                                    impl.create(item);
                                }

                                // fire new event
                                BusProvider.getMainBus().post(new NotificationEvent());
                            }
                            catch(SQLException e)
                            {
                                // A database failure is logged here and skips the
                                // NotificationEvent, so listeners are told only about rows that
                                // were written.
                                LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    LogHelper.logErrorWithThrowable(TAG, "Push error", e);
                }
            }
        }

        // Check if the message contains a notification payload.
        RemoteMessage.Notification notification = message.getNotification();
        // The notification part is only logged; this check runs for every message not consumed by
        // the support helper, including ones whose data failed to parse above.
        if(notification != null)
        {
            LogHelper.logToLogcat(4, TAG, "Message notification: " + notification.getBody());
        }
    }
}
