package net.bratelor.parent;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.bratelor.lagoon2.utils.workmanager.Works;
import net.bratelor.library.LibraryData;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.RestServer;

/**
 * The host's part for the parent's screens: the REST server stand-in holding a parent account, and
 * this phone signed in as that parent, as the fast login leaves it.
 */
public final class RegisteredParent
{
    public static final String EMAIL = "parent@example.org";
    public static final String PASSWORD = "secret-42";

    public final RestServer server;
    public final long accountId;

    private RegisteredParent(boolean signedIn)
    {
        server = RestServer.start(Integer.getInteger("net.bratelor.api.port", 18080));
        accountId = server.register(EMAIL, PASSWORD);

        Application app = RuntimeEnvironment.getApplication();
        Works.init();
        AndroidKeyStoreHost.install();
        // the system starts the manifest's providers before the app
        Robolectric.setupContentProvider(PicassoProvider.class, "net.bratelor.lagoon2.com.squareup.picasso");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "net.bratelor.lagoon2.FacebookInitProvider");
        // the singletons outlive a test: start from empty preferences and a new database
        ParentData.INSTANCE.destroy();
        clear(ParentData.INSTANCE.getSharedPreferences());
        clear(LibraryData.INSTANCE.getSharedPreferences());
        ParentData.INSTANCE.initPreferences(app);
        LibraryData.INSTANCE.initPreferences(app);
        if (signedIn) {
            LibraryData.INSTANCE.setAuthEmail(EMAIL);
            ParentData.INSTANCE.setAuthToken(app, server.token(EMAIL, PASSWORD));
        }
        ParentData.INSTANCE.init(app);
        ShadowLooper.idleMainLooper();
    }

    /** Starts the server with the parent's account and signs this phone in as that parent. */
    public static RegisteredParent start()
    {
        return new RegisteredParent(true);
    }

    /** Starts the server with the parent's account; this phone is not signed in. */
    public static RegisteredParent startSignedOut()
    {
        return new RegisteredParent(false);
    }

    /** Adds a child profile to the account; returns its id. */
    public long addProfile(String name, int state)
    {
        return server.put("profile/", "{\"account\": " + accountId + ", \"name\": \"" + name + "\", \"state\": " + state
                + ", \"os\": \"ANDROID\", \"battery_level\": 50, \"app_review_enabled\": false, \"gallery_wifi_required\": false}");
    }

    /** Makes the account paid, as the server does for a subscriber: a tariff that ends in a month and every feature on. */
    public void subscribe()
    {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        server.set("account/" + accountId + "/", "tariff_end_date", iso.format(new Date(System.currentTimeMillis() + 86400000L * 30)));
        for (String feature : new String[] {"internet", "geo", "communication", "application", "social", "gallery", "screencap", "aishield", "geotrack"}) {
            server.set("account/" + accountId + "/", "is_" + feature + "_enabled", true);
        }
    }

    /** Ends the parent's session on the bus and stops the server. */
    public void stop()
    {
        ShadowLooper.idleMainLooper();
        ParentData.INSTANCE.destroy();
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the HTTP calls answer on their threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the main looper's clock moves on too, for what the app posts with a delay
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void clear(SharedPreferences preferences)
    {
        if (preferences != null) preferences.edit().clear().commit();
    }
}
