/*
 * Holds process-wide constants (argument keys, date and time patterns, gender, mode, capture and
 * direction codes, package and action names, sign-in URLs and domain sets) plus one enum instance
 * that wraps a single private SharedPreferences file. initPreferences must run first. Until then
 * each preference getter returns a fallback (null, -1, false or the epoch date) and each setter
 * does nothing or returns false. Initialising also caches the device id and seeds the rate date
 * with the current time. isReadyToRate measures that date against a three-day window unless rating
 * is already marked done.
 */
package net.bratelor.library;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * Singleton for global library data.
 */

public enum LibraryData {
    /**
     * The lone enum constant makes this a JVM-wide singleton, and all instance state below lives
     * on it.
     */
    INSTANCE;

    //region Fields
    // default result providing request code for activity
    public static final int ACTIVITY_RESULT_DEFAULT = 203;
    // default result providing arg tag for activity
    public static final String ARG_RESULT = "arg_result";
    // default options providing arg tag for activity
    public static final String ARG_OPTIONS = "arg_options";
    public static final String ARG_FIRST_NAME = "arg_first_name";
    public static final String ARG_LAST_NAME = "arg_last_name";
    public static final String ARG_AVATAR = "arg_avatar";
    // generic arg tag for profile id
    public static final String ARG_PROFILE_ID = "arg_profile_id";
    public static final String ARG_MESSAGE = "arg_message";
    public static final String ARG_PACKAGE_ID = "arg_package_id";
    public static final String ARG_AUTH_TOKEN = "arg_auth_token";
    public static final String ARG_AUTH_EMAIL = "arg_auth_email";
    public static final String ARG_EMAIL = "arg_email";
    public static final String ARG_PASSWORD = "arg_password";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_GENERIC_ID = "arg_generic_id";
    public static final String ARG_IS_ENABLED = "arg_is_enabled";
    public static final String ARG_IS_FRAGMENT = "arg_is_fragment";
    public static final String ARG_PROFILE = "arg_profile";
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_DATE = "arg_date";

    // side navigation
    public static final String ARG_SECTION_NUMBER = "arg_section_number";
    // id for unknown value
    public static final String UNKNOWN_VALUE = "UNKNOWN";
    public static final int PASSWORD_STRENGTH = 6;
    public static final int PIN_STRENGTH = 4;

    public static final String DATE_FORMAT = "yyyy.MM.dd";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String DURATION_FORMAT = "HH:mm:ss";
    /**
     * Built by plain concatenation, so this is "yyyy.MM.dd HH:mm"; the 12-hour variant below
     * becomes "MMMM d, yyyy h:mm a".
     */
    public static final String DATE_TIME_FORMAT_24 = DATE_FORMAT + " " + TIME_FORMAT;
    public static final String DATE_FORMAT_12 = "MMMM d, yyyy";
    public static final String TIME_FORMAT_12 = "h:mm a";
    public static final String DATE_TIME_FORMAT_12 = DATE_FORMAT_12 + " " + TIME_FORMAT_12;
    public static final String DATE_FORMAT_24 = DATE_FORMAT;
    public static final String TIME_FORMAT_24 = TIME_FORMAT;
    public static final int SECONDS_IN_MIN = 60;
    /**
     * Derived at compile time: 60 * 60 = 3600 seconds per hour, then 3600 * 24 = 86400 seconds per
     * day.
     */
    public static final int SECONDS_IN_HOUR = SECONDS_IN_MIN * 60;
    public static final int SECONDS_IN_DAY = SECONDS_IN_HOUR * 24;
    public static final int MILLIS_IN_SEC = 1000;
    public static final int INCORRECT_VALUE = -1;

    public static final int GENDER_UNDEFINED = 0;
    public static final int GENDER_F = 1;
    public static final int GENDER_M = 2;
    public static final String GENDER_UNDEFINED_STRING = "";
    public static final String GENDER_F_STRING = "F";
    public static final String GENDER_M_STRING = "M";

    // modes
    public static final int MODE_UNDEFINED = 0;
    public static final int MODE_BLACK = 1;
    public static final int MODE_WHITE = 2;
    public static final int MODE_IN_REVIEW = 3;

    // capture options
    public static final int CAPTURE_UNDEFINED = 0;
    public static final int CAPTURE_APP_OPEN = 1;
    public static final int CAPTURE_APP_CLOSED = 2;
    public static final int CAPTURE_BUTTON_PRESSED = 3;
    public static final int CAPTURE_TIMER = 4;
    public static final int CAPTURE_TAPPED = 5;

    // direction values
    public static final String DIRECTION_INCOMING = "I";
    public static final String DIRECTION_OUTGOING = "O";
    public static final String DIRECTION_UNKNOWN = "U";

    public static final String MODULE_NAME_LOCKER = "LOCKER";
    public static final String MODULE_NAME_PARENT = "PARENT";
    public static final String MODULE_NAME_BROWSER = "BROWSER";
    public static final String MODULE_NAME_MODULEX = "MODULEX";

    public static final String PACKAGE_NAME_MODULEX = "net.bratelor.modulex";
    public static final String PACKAGE_NAME_LOCKER = "com.bratelor.parenting";
    public static final String PACKAGE_NAME_BROWSER = "com.bratelor.safebrowser";

    public static final String PERMISSION_SET_CONNECTION = "net.bratelor.lagoon2.permission.SET_CONNECTION";
    public static final String ACTION_MODULEX_CONNECTION = "net.bratelor.lagoon2.intent.action.MODULEX_CONNECTION";
    public static final String ACTION_GET_CONNECTION = "net.bratelor.lagoon2.intent.action.GET_CONNECTION";
    public static final String ACTION_SET_CONNECTION = "net.bratelor.lagoon2.intent.action.SET_CONNECTION";
    public static final int PERMISSIONS_REQUEST_DEFAULT = 201;
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 202;
    /**
     * Matches SQLite's default cap of 999 bound parameters in one statement on older releases, so
     * large batches of values have to be split to stay under it.
     */
    public static final int SQLITE_MAX_VARIABLE_NUMBER = 999;
    public static final String API_PRIVACY = "https://bratelor.crunch.help/en/help-center/privacy-policy";
    public static final String API_FEEDBACK = "https://bratelor.crunch.help";
    public static final String API_TERMS = "https://bratelor.crunch.help/help-center/safe-lagoon-terms-of-service";

    public static final String TARIFF_ACTION_SUBSCRIBE = "subscribe";
    public static final String TARIFF_ACTION_UNSUBSCRIBE = "unsubscribe";
    public static final String PAID_TARIFF = "paid";
    public static final String FREE_TARIFF = "free";

    public static final int[] PROFILE_AVATAR_IDS = {
            3, 5, 4, 7,
            6, 18, 14, 15
    };

    public static final int DEVELOPER_LOGS_COUNTER = 5;

    // authentication uri targets
    public static final String LOGIN_URL_GOOGLE = "https://accounts.google.com/signin/v2?continue=https%3A%2F%2Fmyactivity.google.com%2Fmyactivity";
    public static final String TARGET_URL_GOOGLE = "https://myactivity.google.com/myactivity";

    public static final String LOGIN_URL_GOOGLE_TIMELINE = "https://www.google.com/locationhistory?authuser=0";
    public static final String TARGET_URL_GOOGLE_TIMELINE = "https://timeline.google.com/maps/timeline";

    public static final String LOGIN_URL_FACEBOOK = "https://www.facebook.com/";
    public static final String TARGET_URL_FACEBOOK = "https://m.facebook.com/login/save-device/?login_source=login";

    // authentication domains
    public static Set<String> DOMAINS_GOOGLE = new HashSet<>(1);
    public static Set<String> DOMAINS_GOOGLE_TIMELINE = new HashSet<>(3);
    public static Set<String> DOMAINS_FACEBOOK = new HashSet<>(2);

    public static final String SETUP_MODULEX = "net.bratelor.modulex.scenes.setup.SetupActivity";
    @Deprecated
    public static final String SCREEN_TIME_PACKAGE = "device.screentime";
    public static final String FAST_LOGIN_LOCKER = "net.bratelor.lagoon2.scenes.login.fast.LoginFastActivity";
    public static final String FAST_LOGIN_PARENT = "net.bratelor.parent.scenes.login.fast.LoginFastActivity";

    /**
     * Name of the single preferences file that initPreferences opens in private mode; every key
     * below is stored in that one file.
     */
    private static final String SHARED_PREFERENCES_KEY = "net.bratelor.library.shared_preferences";

    // shared preferences key values
    private static final String CURRENT_PROFILE_KEY = "net.bratelor.library.current_profile";
    private static final String VERSION_KEY = "net.bratelor.library.version";
    private static final String RATE_DONE_KEY = "net.bratelor.library.rate_done";
    private static final String RATE_DATE_KEY = "net.bratelor.library.rate_date";
    private static final String AUTH_EMAIL_KEY = "net.bratelor.library.auth_email";
    // rate interval logic
    public static final int RATE_DAYS_TO_REPEAT = 3;

    static {
        // The domain sets are created empty in their field initialisers and filled only here, so
        // they are complete once class initialisation finishes.
        DOMAINS_GOOGLE.add("myactivity.google.com");
        DOMAINS_GOOGLE_TIMELINE.add("timeline.google.com");
        DOMAINS_GOOGLE_TIMELINE.add("accounts.google.com");
        DOMAINS_GOOGLE_TIMELINE.add(".google.com");
        DOMAINS_FACEBOOK.add("www.facebook.com");
        DOMAINS_FACEBOOK.add("m.facebook.com");
    }

    //default sharedPreferences
    private SharedPreferences mSharedPreferences;

    /**
     * Volatile because the getters and setters read this flag without taking the lock. It is
     * written after mSharedPreferences in initPreferences, so a thread that sees true also sees
     * the assigned preferences.
     */
    private volatile boolean mIsInitializedPreferences;

    private String mDeviceId;

    //endregion

    //region Public

    public static boolean isReadyToRate() {
        // Ready only when rating is not done and the stored date is older than three days. For
        // example, with a date seeded on day D, a check on day D+4 gives a cutoff of D+1, and D is
        // before it, so the result is true. On day D+2 the cutoff is D-1, so the result is false.
        if (!LibraryData.INSTANCE.isRateDone()) {
            final Date lastDate = LibraryData.INSTANCE.getRateDate();
            Calendar comparedDate = Calendar.getInstance();
            comparedDate.add(Calendar.DAY_OF_MONTH, -RATE_DAYS_TO_REPEAT);

            // The epoch check excludes the uninitialised case, where getRateDate returns new
            // Date(0) and would otherwise always count as old enough.
            return !lastDate.equals(new Date(0)) && lastDate.before(comparedDate.getTime());
        }

        return false;
    }

    private void prepareDeviceId(@NonNull Context context) {
        // The id is fetched once and cached. It is only called from initPreferences, under that
        // method's lock.
        if (null == mDeviceId) {
            mDeviceId = LibraryHelper.getAndroidId(context);
        }
    }

    public String getAuthEmail() {
        if (!mIsInitializedPreferences) {
            // Before initPreferences there is no stored value, so null is returned rather than
            // touching a null preferences field.
            return null;
        }

        return mSharedPreferences.getString(AUTH_EMAIL_KEY, null);
    }

    public long getCurrentProfileId() {
        if (!mIsInitializedPreferences) {
            return -1;
        }

        return mSharedPreferences.getLong(CURRENT_PROFILE_KEY, -1);
    }

    /**
     * Stays null until initPreferences has run with a Context.
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    public Date getRateDate() {
        if (!mIsInitializedPreferences) {
            // The epoch fallback is the value isReadyToRate treats as "never set".
            return new Date(0);
        }
        return new Date(mSharedPreferences.getLong(RATE_DATE_KEY, 0));
    }

    /**
     * Returns null before initPreferences; callers that need a value must initialise first.
     */
    public synchronized SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public int getVersion() {
        if (!mIsInitializedPreferences) {
            return -1;
        }

        return mSharedPreferences.getInt(VERSION_KEY, -1);
    }

    public synchronized void initPreferences(@NonNull Context context) {
        // The null check makes repeated calls no-ops, and synchronized ensures concurrent first
        // callers open the file and seed the rate date only once.
        if (null == mSharedPreferences) {
            mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            prepareDeviceId(context);

            // if rate date isn't set
            if (mSharedPreferences.getLong(RATE_DATE_KEY, 0) == 0) {
                mSharedPreferences.edit().putLong(RATE_DATE_KEY, new Date().getTime()).apply();
            }

            // Set last, so the flag turns true only after the preferences field and device id are
            // in place.
            mIsInitializedPreferences = true;
        }
    }

    public boolean isRateDone() {
        if (!mIsInitializedPreferences) {
            return false;
        }

        return mSharedPreferences.getBoolean(RATE_DONE_KEY, false);
    }

    public boolean setAuthEmail(String email) {
        if (!mIsInitializedPreferences) {
            return false;
        }

        // commit writes synchronously and returns whether the write succeeded, so the caller
        // learns about a failed save; setRateDate and setRateDone use the asynchronous apply
        // instead and report nothing.
        return mSharedPreferences.edit().putString(AUTH_EMAIL_KEY, email).commit();
    }

    public boolean setCurrentProfileId(long profileId) {
        if (!mIsInitializedPreferences) {
            return false;
        }
        // The default of -1 used by getCurrentProfileId means "no profile", so storing -1 here
        // reads back as "unset".
        return mSharedPreferences.edit().putLong(CURRENT_PROFILE_KEY, profileId).commit();
    }

    public void setRateDate(Date date) {
        if (!mIsInitializedPreferences) {
            return;
        }
        // apply updates the in-memory value at once and persists it in the background. A null date
        // throws NullPointerException at getTime once preferences are initialised.
        mSharedPreferences.edit().putLong(RATE_DATE_KEY, date.getTime()).apply();
    }

    public void setRateDone(boolean isDone) {
        if (!mIsInitializedPreferences) {
            return;
        }
        // Setting true stops isReadyToRate from ever returning true, whatever the stored date.
        mSharedPreferences.edit().putBoolean(RATE_DONE_KEY, isDone).apply();
    }

    public boolean setVersion(int version) {
        if (!mIsInitializedPreferences) {
            return false;
        }
        // The default of -1 in getVersion is indistinguishable from an explicitly stored -1.
        return mSharedPreferences.edit().putInt(VERSION_KEY, version).commit();
    }
    //endregion
}
