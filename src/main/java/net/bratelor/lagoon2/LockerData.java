/*
 * Keeps process-wide state for the locker side of the app in one enum instance: shared constants,
 * a SharedPreferences store of flags and tokens, two API providers registered on the main event
 * bus, and a shared scheduled executor. init must run first. It loads preferences, reads and
 * decrypts both stored tokens to build the providers, then sets up the database helper. Each
 * preference getter returns a fixed default until preferences are loaded, and each setter returns
 * without storing anything. Token and PIN setters encrypt through BiometricHelper when a Cryptable
 * is available, using one key name as both the preference key and the crypto key alias.
 */
package net.bratelor.lagoon2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.ApiProvider;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.library.LibraryData;
import net.bratelor.library.interfaces.Cryptable;
import net.bratelor.library.utils.helpers.BiometricHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.ThreadHelper;

/**
 * A single-constant enum gives one instance per class loader, built by the JVM when the enum class
 * is first initialized, so every caller shares the fields below through INSTANCE.
 */
public enum LockerData {

    INSTANCE;

    public static final String ANALYTICS_EVENT_PREFIX = "Locker";

    public static final String ARG_IS_PARENT = "arg_is_parent";
    public static final String ARG_IS_SET_PIN = "arg_is_set_pin";
    public static final String ARG_IS_REQUESTED = "arg_is_requested";
    public static final String ARG_PROFILE_DATA = "arg_profile_data";

    /**
     * The numeric default id is paired with its string form, String.valueOf(0), which is "0", for
     * callers that need the id as text.
     */
    public static final long DB_DEFAULT_ID = 0;

    public static final String DB_DEFAULT_ID_STRING = String.valueOf(DB_DEFAULT_ID);

    /**
     * LIMIT_MAX is 24 * 60 * 60 = 86400. Both bounds are also kept as strings, "0" and "86400".
     */
    public static final int LIMIT_MIN = 0;
    public static final int LIMIT_MAX = 24 * 60 * 60;

    public static final String LIMIT_MIN_STRING = String.valueOf(LIMIT_MIN);
    public static final String LIMIT_MAX_STRING = String.valueOf(LIMIT_MAX);

    public static final String MODULEX_HELP_URL = "https://help.example/help-center/how-to-install-the-call-text-module";

    /**
     * These are 900000 and 300000, each built as minutes times 60 times 1000.
     */
    public static final int APP_NOTIFY_INTERVAL_1 = 15 * 60 * 1000;
    public static final int APP_NOTIFY_INTERVAL_2 = 5 * 60 * 1000;


    /*  Shared preferences
    * */
    static final String SHARED_PREFERENCES_KEY = "general_shared_preferences";

    /**
     * These key strings are written into the preferences file, so changing one means values
     * already stored under the old string are no longer found. The package-private keys are also
     * visible to other classes in this package.
     */
    static final String AUTH_TOKEN_KEY = "auth_token";

    private static final String CLEAN_DATE_KEY = "com.bratelor.parenting.time_limit_clean_date";
    private static final String IS_BLOCKED_KEY = "com.bratelor.parenting.is_blocked";
    private static final String IS_FEATURED_KEY = "com.bratelor.parenting.is_free";
    private static final String IS_GMODE_KEY = "com.bratelor.parenting.is_gmode";
    private static final String IS_HARD_BLOCK_KEY = "com.bratelor.parenting.is_hard_block";
    private static final String IS_PAID_CAPTURE_KEY = "com.bratelor.parenting.is_paid_capture";
    private static final String IS_PAID_GALLERY_KEY = "com.bratelor.parenting.is_paid_gallery";
    private static final String IS_PAID_LOOKING_GLASS_KEY = "com.bratelor.parenting.is_paid_looking_glass";
    private static final String IS_PLAYING_KEY = "com.bratelor.parenting.is_playing";
    private static final String IS_RECENTS_BLOCK_ENABLED_KEY = "com.bratelor.parenting.is_recents_block_enabled";
    private static final String IS_SECURE_KEY = "com.bratelor.parenting.is_secure";
    private static final String IS_SETTINGS_BLOCK_ENABLED_KEY = "com.bratelor.parenting.is_settings_block_enabled";
    private static final String IS_SKIP_AUTOSTART_KEY = "com.bratelor.parenting.is_skip_autostart";
    private static final String IS_SKIP_BATTERY_OPTIMIZATIONS_KEY = "com.bratelor.parenting.is_skip_battery_optimizations";
    private static final String IS_SKIP_CAPTURE_KEY = "com.bratelor.parenting.is_skip_capture";
    private static final String IS_SKIP_CUSTOM_PERMISSIONS_KEY = "com.bratelor.parenting.is_skip_custom_permissions";
    private static final String IS_SKIP_LOCATION_PERMISSIONS_KEY = "com.bratelor.parenting.is_skip_location_permissions";
    private static final String IS_SKIP_MODULEX_KEY = "com.bratelor.parenting.is_skip_modulex";
    private static final String IS_SKIP_OVERLAY_KEY = "com.bratelor.parenting.is_skip_overlay";
    private static final String IS_UNINSTALL_PROTECTION_ENABLED_KEY = "com.bratelor.parenting.is_admin_enabled";
    private static final String IS_WIFI_REQUIRED_KEY = "com.bratelor.parenting.is_wifi_required";
    /**
     * PIN_KEY, like both auth token keys, also serves as the key alias given to BiometricHelper
     * when encrypting, decrypting and deleting.
     */
    static final String PIN_KEY = "pin";
    private static final String PROFILE_STATE_KEY = "com.bratelor.parenting.profile_state";
    private static final String MODULEX_KEY = "com.bratelor.parenting.modulex";
    static final String AUTH_TOKEN_PARENT_KEY = "auth_token_parent";


    /*  Default settings
    * */
    public static final int    DEFAULT_UPDATE_TIMER_DELAY               = 5 * 60;
    /**
     * Unlike the 300 just above, which has no factor of 1000, these come to 120000, 30000, 180000,
     * 60000 and 1000. getCaptureTimerDelay picks GAMES_CAPTURE_TIMER_DELAY over
     * DEFAULT_CAPTURE_TIMER_DELAY for the games category.
     */
    public static final int    DEFAULT_LOCATION_TIMER_DELAY             = 2 * 60 * 1000;
    public static final int    DEFAULT_CAPTURE_TIMER_DELAY              = 30 * 1000;
    public static final int    GAMES_CAPTURE_TIMER_DELAY                = 3 * 60 * 1000;
    public static final int    DEFAULT_SCHEDULE_TIMER_DELAY             = 60 * 1000;
    public static final int    DEFAULT_BLOCKING_TIMER_DELAY             = 1000;

    /**
     * This is 10 * 60 = 600, built the same way as DEFAULT_UPDATE_TIMER_DELAY with no factor of
     * 1000.
     */
    public static final int    INITIAL_UPDATE_DURATION                  = 10 * 60;

    public static final int    DEFAULT_ACCESSIBILITY_WARN_DELAY         = 5000;
    public static final int    DEFAULT_LOCATION_WARN_DELAY              = 5000;

    /**
     * Request codes must stay distinct, because a returned result is matched to its request only
     * by this number.
     */
    public static final int    DISABLE_GPS_REQUEST                      = 1001;
    public static final int    CHECK_LOCATION_REQUEST                   = 1002;
    public static final int    GOOGLE_API_REQUEST                       = 1003;
    public static final int    CLEAN_UP_REQUEST                         = 1004;
    public static final int    REQUEST_CODE_CAPTURE                     = 1005;

    /**
     * On Android, posting a notification with an id already in use replaces that notification, so
     * these ids must stay distinct.
     */
    public static final int    NOTIFICATION_ID_PERMANENT                = 1;
    public static final int    NOTIFICATION_ID_APP_OVERRIDE             = 2;
    public static final int    NOTIFICATION_ID_APP_NOTIFY_INTERVAL      = 3;
    public static final int    NOTIFICATION_ID_SERVICE                  = 4;

    /**
     * 100 * 1024 * 1024 = 104857600.
     */
    public static final int    API_MEDIA_SIZE                           = 100 * 1024 * 1024;

    public static final int    DEFAULT_CAPTURE_DROP_INTERVAL            = 1000;
    public static final int    DEFAULT_CAPTURE_DELAY_INTERVAL           = 1000;


    public static final int    CHAT_TYPING_TIMER_DELAY                  = 1000;


    /*  Notifications
    * */
    public static final String NOTIFICATION_CHANNEL_ID_PERMANENT        = "com.bratelor.parenting1";
    /**
     * Android identifies notification channels by these strings, so a changed id creates a
     * separate channel instead of reusing the existing one and its user settings.
     */
    public static final String NOTIFICATION_CHANNEL_ID_INFO             = "com.bratelor.parenting2";
    public static final String NOTIFICATION_CHANNEL_ID_SERVICE          = "com.bratelor.parenting4";


    /*  Tags
    * */
    private static final String TAG = "LockerData";

    /**
     * Set as the last step of init and cleared first in destroy. isInitialized reads it under the
     * lock.
     */
    private volatile boolean mIsInitialized;
    /**
     * Written right after mSharedPreferences is assigned. Because the write is volatile, any
     * thread that reads true also sees the assigned preferences, which is what the unsynchronized
     * getters and setters rely on. destroy never resets it.
     */
    private volatile boolean mIsInitializedPreferences;

    /**
     * Null until initPreferences runs the first time, and never replaced after that.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Both providers are created and registered on the main thread only, and each is replaced
     * whenever its token is set or init runs.
     */
    private ApiProvider mApiProvider;
    private net.bratelor.api.parent.ApiProvider mParentApiProvider;

    /**
     * Built once in the constructor. destroy does not touch it, so it stays usable across destroy
     * and a later init.
     */
    private final ScheduledExecutorService mSharedExecutor;

    /**
     * Enum constructors run once for INSTANCE, so only one "data" pool exists per process.
     */
    LockerData() {
        mSharedExecutor = ThreadHelper.newAutoSizedPool("data");
    }

    /**
     * Unregisters the old provider, then registers a new one built from the plain token. The token
     * may be null, for example after a logout.
     */
    private synchronized void initApiProvider(@Nullable final String authToken) {
        unregisterApiProvider();
        // On the main thread the swap happens at once and getApiProvider sees the new provider as
        // soon as this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mApiProvider = new ApiProvider(authToken);
            BusProvider.getMainBus().register(mApiProvider);
        }
        else {
            // Off the main thread both the unregister and the register are posted to the main
            // Looper from this thread. They run in posting order, so the old provider is removed
            // before the new one is added. Until they run, getApiProvider still returns the old
            // provider or null.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                mApiProvider = new ApiProvider(authToken);
                BusProvider.getMainBus().register(mApiProvider);
            });
        }
    }

    private synchronized void initParentApiProvider(@Nullable final String authToken) {
        unregisterParentApiProvider();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mParentApiProvider = new net.bratelor.api.parent.ApiProvider(authToken);
            BusProvider.getMainBus().register(mParentApiProvider);
        }
        else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                mParentApiProvider = new net.bratelor.api.parent.ApiProvider(authToken);
                BusProvider.getMainBus().register(mParentApiProvider);
            });
        }
    }

    /**
     * Stores the date as epoch milliseconds. It is dropped silently when preferences are not
     * loaded.
     */
    private void setCleanDate(@NonNull final Date time) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putLong(CLEAN_DATE_KEY, time.getTime()).apply();
    }

    /**
     * Unregistering must happen on the main thread, matching where registration happens. A null
     * provider is skipped, so calling this before any provider exists does nothing.
     */
    private synchronized void unregisterApiProvider() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mApiProvider != null) {
                BusProvider.getMainBus().unregister(mApiProvider);
                mApiProvider = null;
            }
        }
        else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (mApiProvider != null) {
                    BusProvider.getMainBus().unregister(mApiProvider);
                    mApiProvider = null;
                }
            });
        }
    }

    /**
     * Same main-thread handling as unregisterApiProvider, for the parent provider field.
     */
    private synchronized void unregisterParentApiProvider() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mParentApiProvider != null) {
                BusProvider.getMainBus().unregister(mParentApiProvider);
                mParentApiProvider = null;
            }
        }
        else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (mParentApiProvider != null) {
                    BusProvider.getMainBus().unregister(mParentApiProvider);
                    mParentApiProvider = null;
                }
            });
        }
    }


    /***********************************************************************************************
     * Public methods
     **********************************************************************************************/

    public synchronized void destroy() {
        // Clears the flag before tearing down the providers and releasing the database helper.
        // Preferences stay loaded, so getters and setters keep working after destroy.
        mIsInitialized = false;
        unregisterApiProvider();
        unregisterParentApiProvider();
        DatabaseHelperFactory.release();
    }

    /**
     * Null before init. Right after a token change made off the main thread it can still be the
     * previous provider.
     */
    public synchronized ApiProvider getApiProvider() {
        return mApiProvider;
    }

    /**
     * Reads the stored string and tries to decrypt it. If no Cryptable is available or decryption
     * yields null, the stored string is returned as is, so a value saved without encryption still
     * reads back. Null when nothing is stored or preferences are not loaded.
     */
    public String getAuthToken(@Nullable final Context context) {
        String result = getAuthTokenEncrypted();
        if (result != null) {
            final Cryptable cryptable = BiometricHelper.createCryptable(context);
            if (cryptable != null) {
                final String temp = BiometricHelper.decryptString(cryptable, AUTH_TOKEN_KEY, result);
                if (temp != null) {
                    result = temp;
                }
            }
        }
        return result;
    }

    /**
     * Returns the string exactly as stored, without decrypting. isRegistered uses it because it
     * only needs to know whether something is stored.
     */
    public String getAuthTokenEncrypted() {
        if (!mIsInitializedPreferences) {
            return null;
        }
        return mSharedPreferences.getString(AUTH_TOKEN_KEY, null);
    }

    /**
     * Compares the category id with the games id from resources. For example, when categoryId
     * equals that resource value the result is 180000, and for any other id it is 30000.
     */
    public int getCaptureTimerDelay(@NonNull final Context context, long categoryId) {
        final int idGames = context.getResources().getInteger(R.integer.category_id_games);
        if (idGames == categoryId) {
            return GAMES_CAPTURE_TIMER_DELAY;
        }
        return DEFAULT_CAPTURE_TIMER_DELAY;
    }

    /**
     * Null before preferences load. When no date was ever stored, the 0 default gives a Date at
     * the epoch rather than null.
     */
    public Date getCleanDate() {
        if (!mIsInitializedPreferences) {
            return null;
        }
        return new Date(mSharedPreferences.getLong(CLEAN_DATE_KEY, 0));
    }

    public String getDeviceId() {
        return LibraryData.INSTANCE.getDeviceId();
    }

    /**
     * -1 stands for "not present", both before preferences load and when nothing is stored.
     * isModuleXEnabled and setModuleXVersion rely on this sentinel.
     */
    public int getModuleXVersion() {
        if (!mIsInitializedPreferences) {
            return -1;
        }
        return mSharedPreferences.getInt(MODULEX_KEY, -1);
    }

    public synchronized net.bratelor.api.parent.ApiProvider getParentApiProvider() {
        return mParentApiProvider;
    }

    /**
     * Works like getAuthToken but reads and decrypts under the parent key, falling back to the
     * stored string when decryption is not possible.
     */
    public String getParentAuthToken(@Nullable final Context context) {
        String result = getParentAuthTokenEncrypted();
        if (result != null) {
            final Cryptable cryptable = BiometricHelper.createCryptable(context);
            if (cryptable != null) {
                final String temp = BiometricHelper.decryptString(cryptable, AUTH_TOKEN_PARENT_KEY, result);
                if (temp != null) {
                    result = temp;
                }
            }
        }
        return result;
    }

    public String getParentAuthTokenEncrypted() {
        if (!mIsInitializedPreferences) {
            return null;
        }
        return mSharedPreferences.getString(AUTH_TOKEN_PARENT_KEY, null);
    }

    /**
     * Returns the stored PIN without decrypting, so the result is ciphertext whenever setPin had a
     * Cryptable. getPin(Context) is the decrypting form.
     */
    @Deprecated
    public String getPin() {
        if (!mIsInitializedPreferences) {
            return null;
        }
        return mSharedPreferences.getString(PIN_KEY, null);
    }

    /**
     * 0 is returned both before preferences load and when no state was ever stored.
     */
    public int getProfileState() {
        if (!mIsInitializedPreferences) {
            return 0;
        }
        return mSharedPreferences.getInt(PROFILE_STATE_KEY, 0);
    }

    @NonNull
    public ScheduledExecutorService getSharedExecutor() {
        return mSharedExecutor;
    }

    /**
     * Null until initPreferences has run.
     */
    public synchronized SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * The order matters. Preferences must be loaded before the token getters, or both providers
     * would be built with null tokens.
     */
    public synchronized void init(@NonNull Context context) {
        // The application context lives as long as the process, unlike an Activity context that
        // may be passed in.
        context = context.getApplicationContext();
        initPreferences(context);
        initApiProvider(getAuthToken(context));
        initParentApiProvider(getParentAuthToken(context));
        DatabaseHelperFactory.init(context);
        // Set only after every step above has finished without throwing.
        mIsInitialized = true;
    }

    /**
     * Only the first call opens the preferences file. Later calls, even with another context, do
     * nothing.
     */
    public synchronized void initPreferences(@NonNull final Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            mIsInitializedPreferences = true;
        }
    }

    /**
     * Reads a flag that no setter in this class writes.
     */
    @Deprecated
    public boolean isBlocked() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_BLOCKED_KEY, false);
    }

    public boolean isFeatured() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_FEATURED_KEY, false);
    }

    public boolean isGmode() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_GMODE_KEY, false);
    }

    public boolean isHardBlockEnabled() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_HARD_BLOCK_KEY, false);
    }

    public synchronized boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * False also before preferences load, because the getter then returns the -1 sentinel.
     */
    public boolean isModuleXEnabled() {
        return (getModuleXVersion() != -1);
    }

    public boolean isPaidCapture() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_PAID_CAPTURE_KEY, false);
    }

    public boolean isPaidGallery() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_PAID_GALLERY_KEY, false);
    }

    public boolean isPaidLookingGlass() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_PAID_LOOKING_GLASS_KEY, false);
    }

    /**
     * True when any non-empty string is stored under the parent token key, whether encrypted or
     * not. No decryption is attempted.
     */
    public boolean isParentRegistered() {
        return !TextUtils.isEmpty(getParentAuthTokenEncrypted());
    }

    public boolean isPlaying() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_PLAYING_KEY, false);
    }

    public boolean isRecentsBlockEnabled() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_RECENTS_BLOCK_ENABLED_KEY, false);
    }

    /**
     * Same non-empty check as isParentRegistered, on the device token key.
     */
    public boolean isRegistered() {
        return !TextUtils.isEmpty(getAuthTokenEncrypted());
    }

    public boolean isSecure() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SECURE_KEY, false);
    }

    /**
     * Unlike most flags here, this one defaults to true, both before preferences load and when the
     * key was never written.
     */
    public boolean isSettingsBlockEnabled() {
        if (!mIsInitializedPreferences) {
            return true;
        }
        return mSharedPreferences.getBoolean(IS_SETTINGS_BLOCK_ENABLED_KEY, true);
    }

    public boolean isSkipAutostart() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SKIP_AUTOSTART_KEY, false);
    }

    public boolean isSkipBatteryOptimizations() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SKIP_BATTERY_OPTIMIZATIONS_KEY, false);
    }

    public boolean isSkipCapture() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SKIP_CAPTURE_KEY, false);
    }

    public boolean isSkipCustomPermissions() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SKIP_CUSTOM_PERMISSIONS_KEY, false);
    }

    public boolean isSkipLocationPermissions() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SKIP_LOCATION_PERMISSIONS_KEY, false);
    }

    public boolean isSkipModuleX() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SKIP_MODULEX_KEY, false);
    }

    public boolean isSkipOverlay() {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.getBoolean(IS_SKIP_OVERLAY_KEY, false);
    }

    /**
     * Defaults to true, like the settings block flag.
     */
    public boolean isUninstallProtectionEnabled() {
        if (!mIsInitializedPreferences) {
            return true;
        }
        return mSharedPreferences.getBoolean(IS_UNINSTALL_PROTECTION_ENABLED_KEY, true);
    }

    /**
     * Defaults to true as well.
     */
    public boolean isWifiRequired() {
        if (!mIsInitializedPreferences) {
            return true;
        }
        return mSharedPreferences.getBoolean(IS_WIFI_REQUIRED_KEY, true);
    }

    /**
     * Returns false without storing anything when preferences are not loaded. A non-null value is
     * encrypted when a Cryptable is available and stored as given otherwise. A null value deletes
     * the crypto key alias and stores null under the preference key.
     */
    public boolean setAuthToken(@Nullable final Context context, @Nullable final String value) {
        if (!mIsInitializedPreferences) {
            return false;
        }
        String result = value;
        if (value != null) {
            final Cryptable cryptable = BiometricHelper.createCryptable(context);
            if (cryptable != null) {
                result = BiometricHelper.encryptString(cryptable, AUTH_TOKEN_KEY, false, value);
            }
        } else {
            BiometricHelper.deleteKey(AUTH_TOKEN_KEY);
        }
        // The provider gets the plain token, not the encrypted result, and is rebuilt before the
        // preference write.
        initApiProvider(value);
        // commit writes synchronously and returns whether the write succeeded, unlike the apply
        // used by the plain flag setters.
        return mSharedPreferences.edit().putString(AUTH_TOKEN_KEY, result).commit();
    }

    /**
     * Sets the time to 00:00:01 of the current day in the default time zone. For example, a call
     * at 14:37:12 stores today's date at 00:00:01.
     */
    public void setCleanDateToday() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 1);
        INSTANCE.setCleanDate(c.getTime());
    }

    public void setFeatured(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_FEATURED_KEY, value).apply();
    }

    public void setGmode(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_GMODE_KEY, value).apply();
    }

    public void setHardBlockEnabled(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_HARD_BLOCK_KEY, value).apply();
    }

    /**
     * Logs the code, stores it, then derives the skip flag from it. For example, 3 clears the skip
     * flag and -1 sets it, so recording an absent module also marks it as skipped.
     */
    public void setModuleXVersion(int value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        LogHelper.logWarning(TAG, "MODULEX_CODE: " + String.valueOf(value));
        mSharedPreferences.edit().putInt(MODULEX_KEY, value).apply();
        setSkipModuleX(value == -1);
    }

    public void setPaidCapture(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_PAID_CAPTURE_KEY, value).apply();
    }

    public void setPaidGallery(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_PAID_GALLERY_KEY, value).apply();
    }

    public void setPaidLookingGlass(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_PAID_LOOKING_GLASS_KEY, value).apply();
    }

    /**
     * Mirrors setAuthToken for the parent token: it encrypts when possible, deletes the alias on
     * null, rebuilds the parent provider with the plain value, and commits.
     */
    public boolean setParentAuthToken(@Nullable final Context context, @Nullable String value) {
        if (!mIsInitializedPreferences) {
            return false;
        }
        String result = value;
        if (value != null) {
            final Cryptable cryptable = BiometricHelper.createCryptable(context);
            if (cryptable != null) {
                result = BiometricHelper.encryptString(cryptable, AUTH_TOKEN_PARENT_KEY, false, value);
            }
        } else {
            BiometricHelper.deleteKey(AUTH_TOKEN_PARENT_KEY);
        }
        initParentApiProvider(value);
        return mSharedPreferences.edit().putString(AUTH_TOKEN_PARENT_KEY, result).commit();
    }

    /**
     * Sets the secure flag before storing the PIN. It is set to true for any non-null PIN,
     * encrypted or not, and to false when the PIN is cleared. Both writes commit synchronously,
     * and only the PIN write's result is returned.
     */
    public boolean setPin(@Nullable final Context context, @Nullable String value) {
        if (!mIsInitializedPreferences) {
            return false;
        }
        String result = value;
        if (value != null) {
            final Cryptable cryptable = BiometricHelper.createCryptable(context);
            if (cryptable != null) {
                result = BiometricHelper.encryptString(cryptable, PIN_KEY, false, value);
            }
            setSecure(true);
        } else {
            BiometricHelper.deleteKey(PIN_KEY);
            setSecure(false);
        }
        return mSharedPreferences.edit().putString(PIN_KEY, result).commit();
    }

    public void setProfileState(int value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putInt(PROFILE_STATE_KEY, value).apply();
    }

    public void setRecentsBlockEnabled(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_RECENTS_BLOCK_ENABLED_KEY, value).apply();
    }

    /**
     * Uses commit, so the flag is on disk before setPin goes on to store the PIN.
     */
    public boolean setSecure(final boolean value) {
        if (!mIsInitializedPreferences) {
            return false;
        }
        return mSharedPreferences.edit().putBoolean(IS_SECURE_KEY, value).commit();
    }

    public void setSettingsBlockEnabled(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SETTINGS_BLOCK_ENABLED_KEY, value).apply();
    }

    public void setSkipAutostart(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SKIP_AUTOSTART_KEY, value).apply();
    }

    public void setSkipBatteryOptimizations(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SKIP_BATTERY_OPTIMIZATIONS_KEY, value).apply();
    }

    public void setSkipCapture(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SKIP_CAPTURE_KEY, value).apply();
    }

    public void setSkipCustomPermissions(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SKIP_CUSTOM_PERMISSIONS_KEY, value).apply();
    }

    public void setSkipLocationPermissions(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SKIP_LOCATION_PERMISSIONS_KEY, value).apply();
    }

    public void setSkipModuleX(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SKIP_MODULEX_KEY, value).apply();
    }

    public void setSkipOverlay(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_SKIP_OVERLAY_KEY, value).apply();
    }

    public void setUninstallProtectionEnabled(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_UNINSTALL_PROTECTION_ENABLED_KEY, value).apply();
    }

    public void setWifiRequired(boolean value) {
        if (!mIsInitializedPreferences) {
            return;
        }
        mSharedPreferences.edit().putBoolean(IS_WIFI_REQUIRED_KEY, value).apply();
    }

    /**
     * Returns null before preferences load or when no PIN is stored. Otherwise it decrypts under
     * PIN_KEY, falling back to the stored string when no Cryptable exists or decryption yields
     * null.
     */
    public String getPin(@Nullable final Context context) {
        if (!mIsInitializedPreferences) {
            return null;
        }
        String result = mSharedPreferences.getString(PIN_KEY, null);
        if (result != null) {
            final Cryptable cryptable = BiometricHelper.createCryptable(context);
            if (cryptable != null) {
                final String temp = BiometricHelper.decryptString(cryptable, PIN_KEY, result);
                if (temp != null) {
                    result = temp;
                }
            }
        }
        return result;
    }
}
