/*
 * A process-wide singleton holds the AI Shield module's shared constants and two persisted flags:
 * whether the looking-glass hint should stay hidden and whether the looking-glass feature is paid.
 * init binds a private SharedPreferences file through the application context and marks the data
 * initialized. The flag getters and setters check mIsInitializedPreferences first, so before
 * initPreferences has run the getters return false and the setters do nothing. destroy clears only
 * the initialized mark, so the loaded preferences stay usable afterwards.
 */
package net.bratelor.parent.aishield;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public enum AiShieldData {
    INSTANCE;

    public static final String ARG_POSITION = "arg_position";
    public static final String ARG_CAPTURES_LIST = "arg_captures_list";
    public static final String ARG_IMAGES_LIST = "arg_images_list";
    public static final String ARG_URL = "arg_url";
    // analytics prefixes
    public static final String ANALYTICS_EVENT_PREFIX = BuildConfig.ANALYTICS_EVENT_PREFIX;

    public static final int MAX_DETAIL_PAGE_ITEMS = 50;
    /**
     * Request code that DetailsActivity.onActivityResult matches before it forwards a result to
     * its current fragment.
     */
    public static final int ACTIVITY_RESULT_LOOKING_GLASS = 2009;
    public static final String ANALYTICS_NAME_LOOKING_GLASS_YES = "AIShieldYes";
    public static final String ANALYTICS_NAME_LOOKING_GLASS_NO = "AIShieldNo";
    public static final String LOOKING_GLASS_HELP_URL = "https://help.example/en/help-center/how-to-set-up-ai-shield";
    public static final String ANALYTICS_CHECKOUT_ORIGIN_LOOKING_GLASS = "LookingGlass";
    public static final int DEFAULT_INTERVAL = -6;

    private static final String SHARED_PREFERENCES_KEY = "net.bratelor.parent.aishield.shared_preferences";
    private static final String NOT_SHOW_LOOKING_GLASS_HINT_KEY = "net.bratelor.parent.aishield.not_show_looking_glass_hint";
    private static final String IS_PAID_LOOKING_GLASS_KEY = "net.bratelor.parent.aishield.is_paid_looking_glass";

    /**
     * Volatile lets the unsynchronized getters and setters see a flag written inside the
     * synchronized init methods.
     */
    private volatile boolean mIsInitialized = false;
    private volatile boolean mIsInitializedPreferences = false;

    private SharedPreferences mSharedPreferences;

    /**
     * Destroy data
     */
    public synchronized void destroy() {
        // mSharedPreferences and mIsInitializedPreferences are left as they are, so flag reads
        // keep working and a later init reuses the same preferences object.
        mIsInitialized = false;
    }

    public boolean getNotShowLookingGlassHint() {
        if (!mIsInitializedPreferences)
            return false;

        return mSharedPreferences.getBoolean(NOT_SHOW_LOOKING_GLASS_HINT_KEY, false);
    }

    /**
     * @return shared preferences
     */
    public synchronized SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * Init data
     */
    public synchronized void init(@NonNull Context context) {
        // The application context is passed so the preferences are not bound to the calling
        // activity.
        initPreferences(context.getApplicationContext());
        mIsInitialized = true;
    }

    /**
     * Init preferences
     */
    public synchronized void initPreferences(@NonNull Context context) {
        // This runs only once: when a preferences object already exists, later calls with another
        // context change nothing.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            mIsInitializedPreferences = true;
        }
    }

    /**
     * @return if data is initialized
     */
    public synchronized boolean isInitialized() {
        return mIsInitialized;
    }


    public boolean isPaidLookingGlass() {
        if (!mIsInitializedPreferences)
            return false;

        return mSharedPreferences.getBoolean(IS_PAID_LOOKING_GLASS_KEY, false);
    }

    public void setNotShowLookingGlassHint(boolean hint) {
        if (!mIsInitializedPreferences)
            return;

        mSharedPreferences.edit().putBoolean(NOT_SHOW_LOOKING_GLASS_HINT_KEY, hint).apply();
    }

    public void setPaidLookingGlass(boolean paid) {
        if (!mIsInitializedPreferences)
            return;

        mSharedPreferences.edit().putBoolean(IS_PAID_LOOKING_GLASS_KEY, paid).apply();
    }
}
