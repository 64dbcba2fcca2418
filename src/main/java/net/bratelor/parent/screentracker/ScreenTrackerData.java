/*
 * Process-wide singleton of the screen tracker module holding shared constants, an initialization
 * flag and the module's private SharedPreferences, where the paid-capture flag is stored. init
 * must run before isPaidCapture or setPaidCapture take effect; until then reads return false and
 * writes are ignored.
 */
package net.bratelor.parent.screentracker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public enum ScreenTrackerData
{
    INSTANCE;

    public static final String DATE_FORMAT_CAPTURE = "MMM d, yyyy";

    public static final String ARG_POSITION = "arg_position";
    public static final String ARG_URL = "arg_url";

    public static final String ARG_APP = "arg_app";
    public static final String ARG_APPS_LIST = "arg_apps_list";
    public static final String ARG_DOMAINS_LIST = "arg_domains_list";
    public static final String ARG_CAPTURES_LIST = "arg_captures_list";

    public static final String CAPTURE_HELP_URL = "https://help.example/en/help-center/using-the-screen-mirror-add-on";

    public static final int DEFAULT_INTERVAL = -6;

    public static final int MAX_DETAIL_PAGE_ITEMS = 50;

    public static final String ANALYTICS_EVENT_PREFIX = BuildConfig.ANALYTICS_EVENT_PREFIX;

    public static final String ANALYTICS_CHECKOUT_ORIGIN_CAPTURE = "Capture";

    public static final int ACTIVITY_RESULT_CAPTURE = 2007;

    private volatile boolean mIsInitialized;
    private volatile boolean mIsInitializedPreferences;

    private static final String SHARED_PREFERENCES_KEY = "net.bratelor.parent.screentracker.shared_preferences";
    private SharedPreferences mSharedPreferences;

    private static final String IS_PAID_CAPTURE_KEY = "net.bratelor.parent.screentracker.is_paid_capture";

    /**
     * Reset initialization flag
     */
    public synchronized void destroy()
    {
        // Only the flag is reset; the preferences stay loaded, so the paid-capture calls keep
        // working and a later init does not reopen them.
        mIsInitialized = false;
    }

    public synchronized SharedPreferences getSharedPreferences()
    {
        return mSharedPreferences;
    }

    /**
     * Initialize singleton object
     */
    public synchronized void init(@NonNull final Context context)
    {
        // The application context is used so the singleton does not keep the caller, such as an
        // activity, alive.
        initPreferences(context.getApplicationContext());

        mIsInitialized = true;
    }

    public synchronized void initPreferences(@NonNull final Context context)
    {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(
                    SHARED_PREFERENCES_KEY,
                    Context.MODE_PRIVATE);

            // The volatile flag is written after the field, so an unsynchronized reader that sees
            // it true also sees the preferences.
            mIsInitializedPreferences = true;
        }
    }

    public synchronized boolean isInitialized()
    {
        return mIsInitialized;
    }

    public boolean isPaidCapture()
    {
        if (!mIsInitializedPreferences) {
            return false;
        }
        // Reads false when nothing has been stored yet.
        return mSharedPreferences.getBoolean(IS_PAID_CAPTURE_KEY,
                false);
    }

    public void setPaidCapture(final boolean isPaidCapture)
    {
        if (!mIsInitializedPreferences) {
            return;
        }
        // apply writes to disk in the background, while the next read sees the new value at once.
        mSharedPreferences.edit().putBoolean(IS_PAID_CAPTURE_KEY,
                isPaidCapture).apply();
    }

}
