package net.bratelor.parent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.ApiProvider;
import net.bratelor.library.LibraryData;
import net.bratelor.library.interfaces.Cryptable;
import net.bratelor.library.utils.helpers.BiometricHelper;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.screentracker.ScreenTrackerData;

/**
 * Facade class to control values shared from parent app. Provides synchronization and proxies data
 * calls to shared preferences and other sources of data.
 */
public enum ParentData {
    /** Singleton implementation */
    INSTANCE;

    /**
     * Argument keys. The code that stores a value and the code that reads it must use the same
     * constant, or the read finds nothing.
     */
    public static final String ARG_ACCOUNT = "arg_account";
    public static final String ARG_CHAT_LIST = "arg_chat_list";
    public static final String ARG_PROFILES_LIST = "arg_profiles_list";
    public static final String ARG_NOTIFICATIONS_LIST = "arg_notifications_list";
    public static final String ARG_NOTIFICATIONS_NUMBER = "arg_notifications_number";
    public static final String ARG_PROFILE_CHANGED = "arg_profile_changed";
    public static final String ARG_PROFILE_GEO = "arg_profile_geo";
    public static final String ARG_SUMMARY = "arg_summary";

    /** shared preferences key */
    private static final String SHARED_PREFERENCES_KEY = "net.bratelor.parent.shared_preferences";

    /** shared preference key for auth token key */
    private static final String AUTH_TOKEN_KEY = "net.bratelor.parent.auth_token";
    /** shared preference key for purchase id */
    private static final String PURCHASE_ID_KEY = "net.bratelor.parent.purchase_id";
    /** shared preference key for paid status */
    private static final String IS_PAID_FULL_KEY = "net.bratelor.parent.is_paid_full";
    /** shared preference key for timeline paid features */
    private static final String IS_PAID_TIMELINE_KEY = "net.bratelor.parent.is_paid_timeline";
    /** shared preference key for gallery paid features */
    private static final String IS_PAID_GALLERY_KEY = "net.bratelor.parent.is_paid_gallery";
    /** shared preference key for biometric settings */
    private static final String IS_BIOMETRIC_ENABLED_KEY = "net.bratelor.parent.is_biometric_enabled";
    /** shared preference key for app opens counter */
    private static final String APP_OPENS_COUNTER_KEY = "net.bratelor.parent.app_opens_counter";
    /** shared preference key for geo counter */
    private static final String GEO_COUNTER_KEY = "net.bratelor.parent.geo_counter";
    /** shared preference key for schedules counter */
    private static final String SCHEDULES_COUNTER_KEY = "net.bratelor.parent.schedules_counter";
    /** shared preference key for overlay shown flag */
    private static final String IS_OVERLAY_SHOWED_KEY = "net.bratelor.parent.is_overlay_showed";
    /** shared preference key for apps info shown flag */
    private static final String IS_APPS_INFO_SHOWED_KEY = "net.bratelor.parent.is_apps_info_showed";
    /** shared preference key for schedules info shown flag */
    private static final String IS_SCHEDULES_INFO_SHOWED_KEY = "net.bratelor.parent.is_schedules_info_showed";
    /** shared preference key for map info shown flag */
    private static final String IS_MAP_INFO_SHOWED_KEY = "net.bratelor.parent.is_map_info_showed";
    /** shared preference key for geo info shown flag */
    private static final String IS_GEO_INFO_SHOWED_KEY = "net.bratelor.parent.is_geo_info_showed";
    /** shared preference key for internet info shown flag */
    private static final String IS_INTERNET_INFO_SHOWED_KEY = "net.bratelor.parent.is_internet_info_showed";
    /** shared preference key for not showing the geo hint */
    private static final String NOT_SHOW_GEO_HINT_KEY = "net.bratelor.parent.not_show_geo_hint";
    /** shared preference key for not showing the timeline hint */
    private static final String NOT_SHOW_TIMELINE_HINT_KEY = "net.bratelor.parent.not_show_timeline_hint";

    /**
     * More argument keys. Their strings must stay distinct from every other ARG_ constant, since
     * two equal keys in the same container would overwrite each other.
     */
    public static final String ARG_RULES_LIST = "arg_rules_list";
    public static final String ARG_APPS_LIST = "arg_apps_list";
    public static final String ARG_DOMAINS_LIST = "arg_domains_list";
    public static final String ARG_INTERNET_LIST = "arg_internet_list";
    public static final String ARG_CATEGORIES_LIST = "arg_categories_list";
    public static final String ARG_IMAGES_LIST = "arg_images_list";
    public static final String ARG_SOCIAL_LIST = "arg_social_list";
    public static final String ARG_GEO_LIST = "arg_geo_list";
    public static final String ARG_RULE = "arg_rule";
    public static final String ARG_APP = "arg_app";
    public static final String ARG_CALLS_LIST = "arg_calls_list";
    public static final String ARG_GEO_RULES_LIST = "arg_geo_rules_list";
    public static final String ARG_DASHBOARD = "arg_dashboard";

    /** shared preference key for pin */
    public static final String PIN_KEY = "net.bratelor.parentpin";

    /** pin validation passed flag */
    private boolean mIsSecurePassed;
    /** Cache directory name */
    private static final String CACHE_DIRECTORY = "parent-cache";

    /**
     * Result codes for started activities. Each must differ from the others so a returned result
     * can be matched to the request that caused it.
     */
    public static final int ACTIVITY_RESULT_IAP_PURCHASE = 2001;
    public static final int ACTIVITY_RESULT_RULES = 2002;
    public static final int ACTIVITY_RESULT_RULE= 2003;
    public static final int ACTIVITY_RESULT_MODES = 2004;
    public static final int ACTIVITY_RESULT_IAP2_PURCHASE = 2005;
    public static final int ACTIVITY_RESULT_GALLERY = 2006;
    public static final int ACTIVITY_RESULT_TIMELINE = 2008;
    public static final String ARG_IS_OK = "arg_is_ok";
    public static final String ARG_IS_LOGIN = "arg_is_login";
    public static final String ARG_IS_REGISTER = "arg_is_register";
    public static final String ARG_TARIFF = "arg_tariff";
    public static final String ARG_HOUR = "arg_hour";
    public static final String ARG_MINUTE = "arg_minute";
    public static final String ARG_APP_OVERRIDE = "arg_app_override";
    public static final String ARG_URL = "arg_url";
    public static final String ARG_RULE2 = "arg_rule_2";
    public static final String ARG_URL2 = "arg_url_2";
    public static final String ARG_POSITION = "arg_position";

    /**
     * Callers append the code right after the trailing '='. Characters with meaning in a query
     * string would need encoding first.
     */
    public static final String IAP_URL = "https://parental-app.example/fast-login-finance.html?code=";

    public static final int MAP_ZOOM_LEVEL = 12;

    public static final int MAX_DETAIL_PAGE_ITEMS = 50;

    /**
     * Gives the full month name, the day without a leading zero and a four-digit year.
     */
    public static final String DATE_FORMAT_TIMELINE = "MMMM d, yyyy";

    public static final int NOTIFICATIONS_REMAIN_DAYS = 7;

    public static final String NOTIFICATION_CHANNEL_ID_MESSAGES = "net.bratelor.parent1";
    /**
     * Posting a notification with an id already in use replaces the one shown. These three must
     * stay distinct to appear side by side.
     */
    public static final int NOTIFICATION_ID_MESSAGE = 1;
    public static final int NOTIFICATION_ID_APP_OVERRIDE = 2;
    public static final int NOTIFICATION_ID_APP_MODE = 3;

    public static final long DASHBOARD_ANIMATION_DELAY = 300;
    public static final long DASHBOARD_ANIMATION_DURATION = 500;

    public static final int DEFAULT_INTERVAL = -6;

    public static final long LOADING_ANIMATION_DELAY = 500;

    public static final int MAX_CHART_PARTS = 3;

    public static final String[] INTERNET_ACTION_DISABLED = {"youtube.com"};

    public static final String CALLS_HELP_URL = "https://help.parental-app.example/en/help-center/how-to-install-the-call-text-module";

    public static final String LINKING_HELP_URL = "https://help.parental-app.example/help-center/configure-google-family-link-to-work-with-the-app";

    /**
     * Remote parent api provider
     */
    private volatile ApiProvider mApiProvider;
    /**
     * shared preference global instance
     */
    private SharedPreferences mSharedPreferences;

    /**
     * is main initialization from Application class passed
     */
    private volatile boolean mIsInitialized;
    /**
     * is initialization of preferences from Application class passed
     */
    private  volatile boolean mIsInitializedPreferences;

    public static final String ANALYTICS_EVENT_PREFIX = "Parent";
    public static final String ANALYTICS_NAME_GEO = "Geo";
    public static final String ANALYTICS_NAME_APPS = "Apps";
    public static final String ANALYTICS_NAME_SCHEDULES = "Schedules";
    public static final String ANALYTICS_NAME_INTERNET = "Internet";
    public static final String ANALYTICS_CHECKOUT_ORIGIN_DASHBOARD = "Dashboard";
    public static final String ANALYTICS_CHECKOUT_ORIGIN_TIMELINE = "Timeline";
    public static final String ANALYTICS_CHECKOUT_ORIGIN_GALLERY = "Gallery";
    public static final String ANALYTICS_CHECKOUT_ORIGIN_MENU = "Menu";
    public static final String ANALYTICS_CHECKOUT_ORIGIN_CALLS = "Calls";

    public static final String BRANDING_URL = "";
    public static final String FINANCES_URL = "https://parental-app.example/login.html?upgrade=true";
    public static final boolean SHOW_BRANDING = false;

    private static final boolean USE_HTTP_CACHE = false;

    public static final String SUPPORT_EMAIL = "support@parental-app.example";

    public static final int APPLICATION_TIME_LIMIT = 86400;
    public static final int APPLICATION_OVERRIDE_LIMIT = 1800;

    /** fragment for initializing api provider synchronized */
    private synchronized void initApiProvider(@NonNull final Context context, final String auth) {
        // Drops the old provider first, so two providers never stay registered on the bus
        // together.
        unregisterApiProvider();

        // The provider is created and registered only on the main thread. From any other thread
        // the work is posted and runs later.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            mApiProvider = new ApiProvider(auth , null);
            BusProvider.getMainBus().register(mApiProvider);
        } else {
            // This runs after the method returns, so getApiProvider can still return the old value
            // or null in between. It runs after the removal queued just before, because both go
            // through the main looper in posting order.
            new Handler(Looper.getMainLooper()).post(() -> {
                mApiProvider = new ApiProvider(auth , null);
                BusProvider.getMainBus().register(mApiProvider);
            });
        }
    }

    /** fragment for deleting api provider synchronized */
    private synchronized void unregisterApiProvider() {
        // Bus registration changes happen only on the main thread. From other threads the removal
        // is queued, and the null check is made when it runs.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            if (mApiProvider != null) {
                BusProvider.getMainBus().unregister(mApiProvider);
                mApiProvider = null;
            }
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mApiProvider != null) {
                    BusProvider.getMainBus().unregister(mApiProvider);
                    mApiProvider = null;
                }
            });
        }
    }

    /** destroy self instance synchronized */
    public synchronized void destroy() {
        // Only the main flag is cleared. Preferences stay loaded, so the preference getters and
        // setters keep working after destroy.
        mIsInitialized = false;

        ScreenTrackerData.INSTANCE.destroy();
        AiShieldData.INSTANCE.destroy();

        unregisterApiProvider();

        DatabaseHelperFactory.release();
    }

    /** returns api provider instance synchronized */
    @Nullable
    public synchronized ApiProvider getApiProvider() {
        // Null before init, after destroy, and while a creation posted from a background thread
        // has not run yet.
        return mApiProvider;
    }

    /** App opens counter */
    public int getAppOpensCounter() {
        // Before initPreferences has run, the counters report -1 so callers can tell "not loaded"
        // from a stored zero.
        if(!mIsInitializedPreferences) {
            return -1;
        }

        return mSharedPreferences.getInt(APP_OPENS_COUNTER_KEY, 0);
    }

    /** returns decrypted auth token */
    public String getAuthToken(@Nullable Context context) {
        // The stored value may be plain text if no cryptable was available when it was saved. When
        // decryption yields null, the stored string is returned unchanged.
        String encoded = getAuthTokenEncrypted();

        if(encoded != null) {
            Cryptable crypt = BiometricHelper.createCryptable(context);

            if(crypt != null) {
                // AUTH_TOKEN_KEY is both the preference key and the alias passed to
                // BiometricHelper. The same alias must be used here and in setAuthToken.
                String decoded = BiometricHelper.decryptString(crypt, AUTH_TOKEN_KEY, encoded);
                if (decoded != null) {
                    return decoded;
                }
            }
        }

        return encoded;
    }

    /** returns encrypted auth token. Null if not set */
    public String getAuthTokenEncrypted() {
        if(!mIsInitializedPreferences) {
            return null;
        }

        return mSharedPreferences.getString(AUTH_TOKEN_KEY, null);
    }

    /** returns device id */
    public String getDeviceId() {
        return LibraryData.INSTANCE.getDeviceId();
    }

    /** Geo counter */
    public int getGeoCounter() {
        if(!mIsInitializedPreferences) {
            return -1;
        }

        return mSharedPreferences.getInt(GEO_COUNTER_KEY, 0);
    }

    /** Not show geo scroll hint */
    public boolean getNotShowGeoHint() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(NOT_SHOW_GEO_HINT_KEY, false);
    }

    /** Not show timeline scroll hint */
    public boolean getNotShowTimelineHint() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(NOT_SHOW_TIMELINE_HINT_KEY, false);
    }


    /** Raw parent's pin code */
    public String getPin(@Nullable Context context) {
        String pin = getPinEncrypted();

        //decrypt the pin when a cryptable is available
        if(pin != null) {
            // If decryptString returns null, this method returns null rather than the stored
            // string.
            Cryptable crypt = BiometricHelper.createCryptable(context);
            if(crypt != null) {
                pin = BiometricHelper.decryptString(crypt, PIN_KEY, pin);
            }
        }

        return pin;
    }

    /** Crypted raw parent's pin code */
    public String getPinEncrypted() {
        if(!mIsInitializedPreferences) {
            return null;
        }

        return mSharedPreferences.getString(PIN_KEY, null);
    }

    /** Purchase id */
    public String getPurchaseId() {
        // "UNKNOWN" marks "no purchase id". isPurchaseStarted compares against this exact string.
        if(!mIsInitializedPreferences) {
            return "UNKNOWN";
        }

        return mSharedPreferences.getString(PURCHASE_ID_KEY, "UNKNOWN");
    }

    /** Schedules counter */
    public int getSchedulesCounter() {
        if(!mIsInitializedPreferences) {
            return -1;
        }

        return mSharedPreferences.getInt(SCHEDULES_COUNTER_KEY, 0);
    }


    /** returns global shared preferences synchronized */
    public synchronized SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /** increase and return app opens counter */
    public int increaseAppOpensCounter(int days) {
        if(!mIsInitializedPreferences) {
            return -1;
        }

        int count = getAppOpensCounter();

        // A counter at or below days still grows, so it stops at days + 1. With days = 3
        // successive calls return 1, 2, 3, 4 and then keep returning 4 without writing.
        if(count <= days) {
            //do not increase by more than days
            count++;
            mSharedPreferences.edit().putInt(APP_OPENS_COUNTER_KEY, count).apply();
        }
        return count;
    }

    /** increase and return geo counter */
    public int increaseGeoCounter(int limit) {
        if(!mIsInitializedPreferences) {
            return -1;
        }

        int count = getGeoCounter();

        // Same cap as the app opens counter: the value stops at limit + 1.
        if(count <= limit) {
            count++;
            mSharedPreferences.edit().putInt(GEO_COUNTER_KEY, count).apply();
        }
        return count;
    }

    /** increase and return schedules counter */
    public int increaseRulesCounter(int limit) {
        if(!mIsInitializedPreferences) {
            return -1;
        }

        int count = getSchedulesCounter();

        // Writes SCHEDULES_COUNTER_KEY, the same value getSchedulesCounter reads, with a cap of
        // limit + 1.
        if(count <= limit) {
            count++;
            mSharedPreferences.edit().putInt(SCHEDULES_COUNTER_KEY, count).apply();
        }
        return count;
    }

    /** fragment for initializing data synchronized */
    public synchronized void init(@NonNull final Context context) {
        // Only the application context is passed on, so nothing set up below keeps a short-lived
        // context.
        final Context applicationContext = context.getApplicationContext();

        //initialize preferences before api provider
        initPreferences(applicationContext);

        // getAuthToken returns null while preferences are not loaded, so without the step above
        // the provider would be built with no token.
        initApiProvider(applicationContext, getAuthToken(applicationContext));

        DatabaseHelperFactory.init(applicationContext);

        // Set last, so isInitialized reports true only after the database helper has been set up.
        mIsInitialized = true;
    }

    /** fragment for initializing preferences synchronized */
    public synchronized void initPreferences(@NonNull final Context context) {
        // Preferences are opened only once. Repeated calls skip this but still forward to the two
        // stores below.
        if(mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            // Set after mSharedPreferences is assigned, so any getter that sees true finds a
            // non-null instance.
            mIsInitializedPreferences = true;
        }

        ScreenTrackerData.INSTANCE.initPreferences(context);
        AiShieldData.INSTANCE.initPreferences(context);
    }

    /** is apps info showed */
    public boolean isAppsInfoShowed() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_APPS_INFO_SHOWED_KEY, false);
    }

    /** returns is biometric enabled flag (user choice) */
    public boolean isBiometricEnabled() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_BIOMETRIC_ENABLED_KEY, false);
    }

    /** is geo info showed */
    public boolean isGeoInfoShowed() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_GEO_INFO_SHOWED_KEY, false);
    }

    /** returns true if initialized synchronized */
    public synchronized boolean isInitialized() {
        return mIsInitialized;
    }

    /** is internet info showed */
    public boolean isInternetInfoShowed() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_INTERNET_INFO_SHOWED_KEY, false);
    }

    /** is map info showed */
    public boolean isMapInfoShowed() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_MAP_INFO_SHOWED_KEY, false);
    }

    /** returns is overlay showed flag */
    public boolean isOverlayShowed() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_OVERLAY_SHOWED_KEY, false);
    }

    public boolean isPaid() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_PAID_FULL_KEY, false);
    }

    public boolean isPaidGallery() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_PAID_GALLERY_KEY, false);
    }

    /** Timeline paid features */
    public boolean isPaidTimeline() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_PAID_TIMELINE_KEY, false);
    }

    /** returns true if a purchase id is stored */
    public boolean isPurchaseStarted() {
        final String id = getPurchaseId();
        // A null purchase id also counts as not started.
        return (id != null && !id.equals("UNKNOWN"));
    }

    /** returns true if an auth token is stored */
    public boolean isRegistered() {
        // An empty stored token counts as not registered, the same as a missing one.
        return !TextUtils.isEmpty(getAuthTokenEncrypted());
    }

    /** is schedules info showed */
    public boolean isSchedulesInfoShowed() {
        if(!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(IS_SCHEDULES_INFO_SHOWED_KEY, false);
    }

    /** returns true if pin set and non-empty */
    public boolean isSecure() {
        return !TextUtils.isEmpty(getPinEncrypted());
    }

    /** returns is pin validation is passed */
    public boolean isSecurePassed() {
        // Kept only in memory, so it is false again after every process restart.
        return mIsSecurePassed;
    }

    /** is apps info showed set */
    public void setAppsInfoShowed(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_APPS_INFO_SHOWED_KEY, enabled).apply();
    }

    /** sets auth token. Removes if null */
    public void setAuthToken(@Nullable final Context context, @Nullable String token) {
        if(!mIsInitializedPreferences) {
            return;
        }

        // With no cryptable the token is stored as plain text, and getAuthToken reads such a value
        // back unchanged.
        String encoded = token;

        if(encoded != null) {
            Cryptable crypt = BiometricHelper.createCryptable(context);

            if (crypt != null) {
                encoded = BiometricHelper.encryptString(crypt, AUTH_TOKEN_KEY, false, token);
            }
        } else {
            // Passing null deletes the key alias. Because putString with null removes the entry,
            // the stored token goes too, and isRegistered then returns false.
            BiometricHelper.deleteKey(AUTH_TOKEN_KEY);
        }

        //reinitialize api provider with the new token
        initApiProvider(context, token);
        // The provider receives the raw token, not the stored form. apply writes to disk in the
        // background, but getters see the new value at once.
        mSharedPreferences.edit().putString(AUTH_TOKEN_KEY, encoded).apply();
    }

    /** is biometric enabled set */
    public void setBiometricEnabled(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_BIOMETRIC_ENABLED_KEY, enabled).apply();
    }

    /** is geo info showed set */
    public void setGeoInfoShowed(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_GEO_INFO_SHOWED_KEY, enabled).apply();
    }

    /** is internet info showed set */
    public void setInternetInfoShowed(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_INTERNET_INFO_SHOWED_KEY, enabled).apply();
    }

    /** is map info showed set */
    public void setMapInfoShowed(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_MAP_INFO_SHOWED_KEY, enabled).apply();
    }

    /** Not show geo scroll hint */
    public void setNotShowGeoHint(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(NOT_SHOW_GEO_HINT_KEY, enabled).apply();
    }

    /** Not show timeline scroll hint */
    public void setNotShowTimelineHint(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(NOT_SHOW_TIMELINE_HINT_KEY, enabled).apply();
    }

    /** save overlay was showed flag to local preferences */
    public void setOverlayShowed(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_OVERLAY_SHOWED_KEY, enabled).apply();
    }

    /** save paid status to local preferences */
    public void setPaid(boolean purchased) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_PAID_FULL_KEY, purchased).apply();
    }

    /** Gallery paid features */
    public void setPaidGallery(boolean purchased) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_PAID_GALLERY_KEY, purchased).apply();
    }

    /** Timeline paid features */
    public void setPaidTimeline(boolean purchased) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_PAID_TIMELINE_KEY, purchased).apply();
    }

    /** sets pin for cryptable instance. Removes if null */
    public boolean setPin(@Nullable final Context context, @Nullable String pin) {
        if(!mIsInitializedPreferences) {
            return false;
        }

        if(pin != null) {
            Cryptable crypt = BiometricHelper.createCryptable(context);
            if (crypt != null) {
                pin = BiometricHelper.encryptString(crypt, PIN_KEY, false, pin);
            }
        } else {
            BiometricHelper.deleteKey(PIN_KEY);
        }

        // Unlike the other setters, commit writes synchronously and returns whether it succeeded,
        // and that becomes this method's result. A null pin removes the entry.
        return mSharedPreferences.edit().putString(PIN_KEY, pin).commit();
    }

    /** save purchase id to local preferences */
    public void setPurchaseId(String purchaseId) {
        if(!mIsInitializedPreferences) {
            return;
        }

        // A null id removes the entry, after which getPurchaseId reports "UNKNOWN" again.
        mSharedPreferences.edit().putString(PURCHASE_ID_KEY, purchaseId).apply();
    }

    /** is schedules info showed set */
    public void setSchedulesInfoShowed(boolean enabled) {
        if(!mIsInitializedPreferences) {
            return;
        }

        mSharedPreferences.edit().putBoolean(IS_SCHEDULES_INFO_SHOWED_KEY, enabled).apply();
    }

    /** sets the status of pin validation */
    public void setSecurePassed(final boolean passed) {
        mIsSecurePassed = passed;
    }
}
