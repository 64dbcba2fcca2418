package net.bratelor.library.utils.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Common helpers of the library: collections and text checks, keyboard, network, device facts,
 * action bar texts and notifications.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class LibraryHelper
{
    private LibraryHelper() {}

    //region COLLECTIONS AND TEXT
    public static boolean isCollectionEmpty(Collection<?> collection)
    {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection)
    {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text)
    {
        return TextUtils.isEmpty(text);
    }

    public static boolean isArrayEmpty(Object[] array)
    {
        return array == null || array.length == 0;
    }

    /**
     * @return true when the text is a well-formed email address
     */
    public static boolean isValidEmail(CharSequence email)
    {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @return true when the text is a well-formed phone number
     */
    public static boolean isValidPhone(CharSequence phone)
    {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * A PIN is valid when it has exactly the given number of digits and nothing else.
     */
    public static boolean isValidPin(String pin, int length)
    {
        return pin != null && pin.length() == length && TextUtils.isDigitsOnly(pin);
    }

    public static boolean hasMinLength(CharSequence text, int length)
    {
        return text != null && text.length() >= length;
    }

    public static boolean isSameText(CharSequence first, CharSequence second)
    {
        return TextUtils.equals(first, second);
    }

    /**
     * Orders a map by its values.
     *
     * @param isDescending true for the largest value first
     * @return a new map that iterates in value order
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map, boolean isDescending)
    {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, (first, second) -> isDescending
                ? second.getValue().compareTo(first.getValue())
                : first.getValue().compareTo(second.getValue()));

        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries)
        {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
    //endregion COLLECTIONS AND TEXT

    //region KEYBOARD
    public static void hideKeyboard(Context context, View view)
    {
        if (context == null || view == null)
            return;

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view and lets the dialog's window open the keyboard with it.
     */
    public static void showKeyboard(Dialog dialog, View view)
    {
        if (view != null)
            view.requestFocus();

        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Focuses the view and brings up the keyboard for it.
     */
    public static void requestInputFocus(Activity activity, View view)
    {
        if (activity == null || view == null)
            return;

        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
    //endregion KEYBOARD

    //region DEVICE
    public static boolean isNetworkConnected(Context context)
    {
        if (context == null)
            return false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAndroidId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return manufacturer and model, e.g. "Google Pixel 7"; the model alone when it already
     * starts with the manufacturer
     */
    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model != null && manufacturer != null && model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            return StringHelper.capitalize(model);

        return StringHelper.capitalize(manufacturer) + " " + model;
    }

    /**
     * @return the name of the current network operator, or null without telephony
     */
    public static String getCarrierName(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperatorName() : null;
    }

    public static Application getApplication(Context context)
    {
        if (context == null)
            return null;

        Context appContext = context.getApplicationContext();
        return appContext instanceof Application ? (Application) appContext : null;
    }

    /**
     * @return the activity the context wraps, or null when there is none
     */
    public static Activity getActivityFromContext(Context context)
    {
        while (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
                return (Activity) context;

            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Logs why the app's process ended the last times (Android 11 and later).
     *
     * @return true when the last process was stopped on the user's request (for example a force
     * stop from the settings)
     */
    public static boolean logProcessExitReasons(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return false;

        List<ApplicationExitInfo> exits = am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 5);
        for (ApplicationExitInfo exit : exits)
        {
            LogHelper.logWarning("LibraryHelper", "Exit: reason " + exit.getReason()
                    + ", " + exit.getDescription() + ", at " + exit.getTimestamp());
        }

        return !exits.isEmpty() && exits.get(0).getReason() == ApplicationExitInfo.REASON_USER_REQUESTED;
    }
    //endregion DEVICE

    //region ACTION BAR
    public static void setActionBarTitle(ActionBar actionBar, String title)
    {
        if (actionBar != null)
            actionBar.setTitle(title);
    }

    public static void setActionBarDescription(ActionBar actionBar, String description)
    {
        if (actionBar != null)
            actionBar.setSubtitle(description);
    }
    //endregion ACTION BAR

    //region NOTIFICATIONS
    private static final AtomicInteger sNextRequestCode = new AtomicInteger((int) System.currentTimeMillis());

    public static void createNotificationChannels(Context context, List<NotificationChannel> channels)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null)
                nm.createNotificationChannels(channels);
        }
    }

    /**
     * Builds an auto-cancelling notification that opens the given intent on a tap.
     */
    public static NotificationCompat.Builder createDefaultNotificationBuilder(Context context, String title,
                                                                              String text, int smallIcon,
                                                                              int largeIcon, Intent openIntent,
                                                                              int priority, String channelId)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(priority)
                .setAutoCancel(true);

        if (openIntent != null)
        {
            builder.setContentIntent(PendingIntent.getActivity(context, sNextRequestCode.getAndIncrement(), openIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder;
    }

    public static void notifyWithOptionalSound(Context context, NotificationCompat.Builder builder,
                                               int notificationId, boolean withSound)
    {
        if (withSound)
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    public static void cancelNotification(Context context, int notificationId)
    {
        NotificationManagerCompat.from(context).cancel(notificationId);
    }

    public static void clearNotifications(Context context)
    {
        NotificationManagerCompat.from(context).cancelAll();
    }
    //endregion NOTIFICATIONS
}
