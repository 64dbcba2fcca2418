package net.bratelor.lagoon2.scenes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.services.AccessibilityServiceExt;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.LibraryData;
import net.bratelor.parent.AndroidKeyStoreHost;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.RestServer;

/**
 * The host's part for the locker's screens: the REST server stand-in holding a parent account with
 * a child profile, and this phone registered as that child with its setup done (permissions
 * granted, accessibility on, PIN set), as the registration flow leaves it.
 */
public final class RegisteredLocker
{
    public static final String EMAIL = "parent@example.org";
    public static final String PASSWORD = "secret-42";

    public final RestServer server;
    public final long accountId;
    public final long profileId;

    private RegisteredLocker(int profileState)
    {
        // the app's start set up the locker data (database, API) of the last test's phone
        if (LockerData.INSTANCE.isInitialized()) LockerData.INSTANCE.destroy();
        server = RestServer.start(Integer.getInteger("net.bratelor.api.port", 18080));
        accountId = server.register(EMAIL, PASSWORD);
        profileId = server.put("profile/", "{\"account\": " + accountId + ", \"name\": \"Kid\", \"monitoring_mode\": false}");

        Application app = RuntimeEnvironment.getApplication();
        // the phone's key store, where the tokens are kept encrypted
        AndroidKeyStoreHost.install();
        // the singletons outlive a test: start from empty preferences
        clear(LockerData.INSTANCE.getSharedPreferences());
        clear(LibraryData.INSTANCE.getSharedPreferences());
        LockerData.INSTANCE.initPreferences(app);
        LibraryData.INSTANCE.initPreferences(app);

        LibraryData.INSTANCE.setAuthEmail(EMAIL);
        LibraryData.INSTANCE.setCurrentProfileId(profileId);
        LockerData.INSTANCE.setAuthToken(app, profileToken());
        LockerData.INSTANCE.setParentAuthToken(app, server.token(EMAIL, PASSWORD));
        LockerData.INSTANCE.setProfileState(profileState);

        // the setup steps of the registration flow
        shadowOf(app).grantPermissions(LockerHelper.getRuntimePermissions());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LockerData.INSTANCE.setSkipLocationPermissions(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        LockerData.INSTANCE.setUninstallProtectionEnabled(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccessibilityServiceExt.class).flattenToString());
        LockerData.INSTANCE.setSecure(true);
        ShadowLooper.idleMainLooper();
    }

    /** Starts the server and registers this phone as a child whose profile has the given state (1 block all, 2 playing). */
    public static RegisteredLocker start(int profileState)
    {
        return new RegisteredLocker(profileState);
    }

    /** Ends the locker's session on the bus and stops the server. */
    public void stop()
    {
        ShadowLooper.idleMainLooper();
        LockerData.INSTANCE.destroy();
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** The token the server gave the child's profile. */
    public String profileToken()
    {
        Matcher matcher = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"").matcher(server.get("profile/" + profileId + "/"));
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    /** Runs the main looper until the condition holds, while the HTTP calls answer on their threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void clear(SharedPreferences preferences)
    {
        if (preferences != null) preferences.edit().clear().commit();
    }
}
