package net.bratelor.lagoon2.scenes.gmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import net.bratelor.lagoon2.scenes.gmode.viewmodels.GmodeViewModel;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;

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

/**
 * The gmode step of the child's registration, against the REST server stand-in: linking turns the
 * profile's gmode on, skipping goes on with the registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GmodeActivityExtTest
{
    private RegisteredLocker locker;
    private ActivityController<GmodeActivityExt> controller;

    @Before
    public void setUp()
    {
        locker = RegisteredLocker.start(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GmodeActivityExt.class)
                .putExtra("arg_profile_id", locker.profileId)
                .putExtra("arg_is_enabled", false);
        controller = Robolectric.buildActivity(GmodeActivityExt.class, intent);
    }

    @After
    public void tearDown()
    {
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        locker.stop();
    }

    /** Waits for the screen to start the next activity and returns its intent. */
    private Intent awaitNextIntent() throws InterruptedException
    {
        Intent[] next = new Intent[1];
        RegisteredLocker.waitFor(() -> (next[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void skipGoesOnWithTheRegistration() throws Exception
    {
        controller.setup();
        ShadowLooper.idleMainLooper();

        controller.get().findViewById(R.id.btn_skip).performClick();

        Intent next = awaitNextIntent();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("arg_is_set_pin", false));
        assertFalse(LockerData.INSTANCE.isGmode());
    }

    @Test
    public void linkingWithTheProfilesYouTubeAccountTurnsGmodeOnOnTheServer() throws Exception
    {
        locker.server.put("profile/social/", "{\"account\": " + locker.accountId + ", \"profile\": " + locker.profileId
                + ", \"social\": \"YT\", \"external_id\": \"kid@example.org\"}");
        controller.setup();
        // the profile's socials come from the server
        GmodeViewModel viewModel = new ViewModelProvider(controller.get()).get(GmodeViewModel.class);
        RegisteredLocker.waitFor(() -> viewModel.getOptionsLiveData().getValue() != null);
        ShadowLooper.idleMainLooper();

        controller.get().findViewById(R.id.btn_google).performClick();

        Intent next = awaitNextIntent();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(locker.server.get("profile/" + locker.profileId + "/").contains("\"monitoring_mode\":true"));
        assertTrue(LockerData.INSTANCE.isGmode());
        assertEquals(controller.get().getString(R.string.google_id_authenticated), ShadowToast.getTextOfLatestToast());
    }
}
