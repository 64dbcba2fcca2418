package net.bratelor.lagoon2.scenes.login.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import net.bratelor.lagoon2.scenes.dashboard.status.StatusActivity;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;
import net.bratelor.lagoon2.scenes.register.Screens;
import net.bratelor.library.LibraryData;
import net.bratelor.library.scenes.login.LoginActivity;
import net.bratelor.parent.AndroidKeyStoreHost;
import server.RestServer;

/**
 * The app's start from its launcher, and the child picking one of the account's profiles after the
 * login, against the REST server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFastActivityTest
{
    private final Screens screens = new Screens();
    private RestServer server;

    @After
    public void tearDown()
    {
        try
        {
            screens.close();
        }
        finally
        {
            if (server != null) server.stop();
        }
    }

    /** What the launcher opens, as a phone starts the app. */
    private String start() throws InterruptedException
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginFastActivity.class.getName(), launcher.getComponent().getClassName());
        screens.open(launcher);
        assertTrue(screens.screen().isFinishing());
        return screens.next().getComponent().getClassName();
    }

    @Test
    public void anyoneButARegisteredChildStartsOnTheLogin() throws InterruptedException
    {
        server = RestServer.start(Integer.getInteger("net.bratelor.api.port", 18080));
        Screens.freshPhone();
        assertEquals(LoginActivity.class.getName(), start());
    }

    @Test
    public void aRegisteredChildStartsOnItsStatus() throws InterruptedException
    {
        AndroidKeyStoreHost.install();
        server = RegisteredLocker.start(0).server;
        assertEquals(StatusActivity.class.getName(), start());
    }

    @Test
    public void picksAProfileOfTheAccountAndGoesOnToThePermissionSteps() throws InterruptedException
    {
        server = RestServer.start(Integer.getInteger("net.bratelor.api.port", 18080));
        long account = server.register(RegisteredLocker.EMAIL, RegisteredLocker.PASSWORD);
        server.set("account/" + account + "/", "max_profile_count", 3);
        // the first child's phone sent two apps filed under a category
        long first = server.put("profile/", "{\"account\": " + account + ", \"name\": \"Mika\", \"ageCategory\": 2, \"monitoring_mode\": true}");
        for (String app : new String[] {"Game", "Notes"})
            server.put("application/", "{\"profile\": " + first + ", \"code\": \"com.example." + app + "\", \"name\": \"" + app + "\", \"categories\": [1]}");
        long profile = server.put("profile/", "{\"account\": " + account + ", \"name\": \"Kid\", \"ageCategory\": 2, \"monitoring_mode\": true}");
        Screens.freshPhone();

        screens.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), LibraryData.FAST_LOGIN_LOCKER)
                .putExtra("arg_email", RegisteredLocker.EMAIL)
                .putExtra("arg_password", RegisteredLocker.PASSWORD));
        RecyclerView profiles = screens.screen().findViewById(R.id.rv_profiles);
        Screens.waitFor(() -> profiles.getAdapter() != null);
        profiles.measure(0, 0);
        profiles.layout(0, 0, 480, 800);
        assertEquals(2, profiles.getAdapter().getItemCount());
        assertEquals("Mika", ((TextView) profiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Kid", ((TextView) profiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
        profiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        screens.confirm();

        screens.follow(RegisterActivity.RegisterType.PermissionsCore);
        // this phone is now the chosen profile's child
        assertTrue(server.get("profile/" + profile + "/").contains(LockerData.INSTANCE.getAuthToken(RuntimeEnvironment.getApplication())));
    }
}
