package net.bratelor.lagoon2.services;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;

import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Keeps the notifications of blocked apps away and ends incoming calls the call rules block.
 */
public class NotificationListenerServiceExt extends NotificationListenerService
{
    /**
     * Determine if this app may read notifications
     */
    public static boolean isListenerEnabled(Context context)
    {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification)
    {
        if (!LockerData.INSTANCE.isRegistered()) {
            return;
        }
        Notification notification = statusBarNotification.getNotification();
        Calendar calendar = Calendar.getInstance();

        // a ringing call shows the caller, by number or contact name, as its title
        if (Notification.CATEGORY_CALL.equals(notification.category) && notification.fullScreenIntent != null) {
            CharSequence caller = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (!BlockingHelper.isCallAllowed(this, calendar, caller != null ? caller.toString() : null)) {
                endCall();
            }
        } else if (BlockingHelper.getBlockingType(this, calendar, statusBarNotification.getPackageName(), null) != null) {
            cancelNotification(statusBarNotification.getKey());
        }
    }

    private void endCall()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            getSystemService(TelecomManager.class).endCall();
        } else {
            LogHelper.logWarning("NotificationListenerServiceExt", "Call not ended: no permission");
        }
    }
}
