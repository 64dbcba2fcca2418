package net.bratelor.parent.activities.dashboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.fragments.dashboard.RemoteSettingsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;

/**
 * The parent's settings and the child-device unlock PIN, against the REST server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
    private RegisteredParent parent;
    private long childId;
    private ActivityController<? extends DetailsActivity> controller;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
        childId = parent.addProfile("Anna", 0);
    }

    @After
    public void tearDown()
    {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        parent.stop();
    }

    private Profile child()
    {
        Profile profile = new Profile();
        profile.id = childId;
        profile.name = "Anna";
        profile.appReviewEnabled = false;
        profile.galleryWifiRequired = false;
        return profile;
    }

    private SettingsActivity openSettings()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        intent.putExtra("arg_profile", child());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        controller = settings;
        return settings.get();
    }

    @Test
    public void aSwitchUpdatesTheChildsProfile() throws InterruptedException
    {
        SettingsActivity activity = openSettings();

        activity.findViewById(R.id.sw_settings_apps_in_review).performClick();

        RegisteredParent.waitFor(() -> parent.server.get("profile/" + childId + "/").contains("\"app_review_enabled\":true"));
    }

    @Test
    public void removingTheAccountAsksForThePasswordThenSignsOut() throws InterruptedException
    {
        SettingsActivity activity = openSettings();

        // a refused password says so and removes nothing
        activity.onSignInSubmitted(RegisteredParent.EMAIL, "wrong", true);
        RegisteredParent.waitFor(() -> activity.getString(R.string.login_password_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ParentData.INSTANCE.isRegistered());
        assertNotNull(parent.server.token(RegisteredParent.EMAIL, RegisteredParent.PASSWORD));

        activity.onSignInSubmitted(RegisteredParent.EMAIL, RegisteredParent.PASSWORD, true);
        RegisteredParent.waitFor(() -> !ParentData.INSTANCE.isRegistered());
        assertFalse(ParentData.INSTANCE.isPaid());
        assertTrue(parent.server.token(RegisteredParent.EMAIL, RegisteredParent.PASSWORD) == null);
    }

    @Test
    public void theUnlockPinGoesToTheChildsProfile() throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.Remote);
        intent.putExtra("arg_profiles_list", (Serializable) List.of(child()));
        controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();

        RemoteSettingsFragment fragment = (RemoteSettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.onPinEntered("4321", true);

        RegisteredParent.waitFor(() -> parent.server.get("profile/" + childId + "/").contains("\"unblockPassword\":\"4321\""));
    }
}
