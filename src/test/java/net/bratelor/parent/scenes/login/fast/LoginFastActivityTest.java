package net.bratelor.parent.scenes.login.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import net.bratelor.lagoon2.LagoonApplication;
import net.bratelor.library.LibraryData;
import net.bratelor.library.login.R;
import net.bratelor.library.scenes.login.LoginActivity;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.activities.dashboard.DashboardActivity;

/**
 * The parent's fast login, after the app's launcher sent this fresh phone to the login, opened by
 * class name as module selection opens it, against the REST server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LagoonApplication.class)
public class LoginFastActivityTest
{
    private RegisteredParent parent;
    private ActivityController<LoginFastActivity> controller;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.startSignedOut();
        // the host's part that the Firebase init provider does from the app's Firebase settings
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("lagoon-test").setApiKey("AIzaTestKeyForRobolectricOnly0000000000").build());
        }
    }

    @After
    public void tearDown()
    {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        parent.stop();
    }

    /** The app's start: the launcher sends this phone to the login and closes; returns the login's intent. */
    private static Intent launch()
    {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<?> start = Robolectric.buildActivity(net.bratelor.lagoon2.scenes.login.fast.LoginFastActivity.class, launcher).setup();
        Intent login = shadowOf(start.get()).getNextStartedActivity();
        start.pause().stop().destroy();
        return login;
    }

    private LoginFastActivity open(String password)
    {
        launch();
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), LibraryData.FAST_LOGIN_PARENT);
        intent.putExtra("arg_email", RegisteredParent.EMAIL);
        intent.putExtra("arg_password", password);
        controller = Robolectric.buildActivity(LoginFastActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void theRightPasswordSignsInAndOpensTheDashboard() throws InterruptedException
    {
        LoginFastActivity activity = open(RegisteredParent.PASSWORD);

        RegisteredParent.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(ParentData.INSTANCE.isRegistered());
        assertNotNull(ParentData.INSTANCE.getAuthToken(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("arg_is_login", false));
        // one login, one dashboard
        assertEquals(1, parent.server.received("POST token"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLauncherOpenedAgainAfterTheDashboardSendsEachLoginRequestOnce() throws InterruptedException
    {
        LoginFastActivity activity = open(RegisteredParent.PASSWORD);
        RegisteredParent.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // the dashboard opens and the parent leaves it with Back
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        dashboard.pause().stop().destroy();

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, launch()).setup();
        ((EditText) login.get().findViewById(R.id.et_email)).setText(RegisteredParent.EMAIL);
        ShadowLooper.idleMainLooper();
        login.get().findViewById(R.id.btn_continue).performClick();

        RegisteredParent.waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, parent.server.received("GET account/email/verify"));
        assertNotNull(shadowOf(login.get()).getNextStartedActivity());
        assertEquals(null, shadowOf(login.get()).getNextStartedActivity());
        login.pause().stop().destroy();
    }

    @Test
    public void aRefusedPasswordSaysSoAndSignsOut() throws InterruptedException
    {
        LoginFastActivity activity = open("wrong");

        RegisteredParent.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(ParentData.INSTANCE.isRegistered());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next == null || !DashboardActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
