package net.bratelor.parent.fragments.dashboard;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bluelinelabs.logansquare.LoganSquare;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.scenes.details.DetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The location alarm, opened from a child's dashboard, asks the child's phone to report where it is. */
@RunWith(RobolectricTestRunner.class)
public class LocationAlarmFragmentTest {

    private RegisteredParent parent;
    private ActivityController<DetailsActivity> controller;

    @Before
    public void setUp() {
        parent = RegisteredParent.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        parent.stop();
    }

    @Test
    public void alarmReachesTheChildAndIsConfirmed() throws Exception {
        long profileId = parent.addProfile("Kid", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("arg_section_number", DetailsActivity.DetailsType.LocationAlarm)
                .putExtra("arg_profile", LoganSquare.parse(parent.server.get("profile/" + profileId + "/"), Profile.class));
        controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        controller.get().findViewById(R.id.location_alarm_fab).performClick();

        String sent = RuntimeEnvironment.getApplication().getString(R.string.parent_location_alarm_message);
        RegisteredParent.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(parent.server.get("profile/beep/").contains("\"profile\":" + profileId));
    }
}
