package net.bratelor.parent.activities.dashboard;

import static org.junit.Assert.assertFalse;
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

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.utils.helpers.ParentHelper;

/** Answering a child's app request from its screens, and the list of the kept notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppRequestActivitiesTest
{
    private RegisteredParent parent;
    private long childId;
    private ActivityController<?> controller;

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

    @Test
    public void allowingAnAppSendsItsModeAndClosesTheScreen() throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppModeActivity.class);
        intent.putExtra("arg_generic_id", 5L);
        intent.putExtra("arg_profile_id", childId);
        intent.putExtra("arg_message", "Anna asks for a new app");
        ActivityController<AppModeActivity> mode = Robolectric.buildActivity(AppModeActivity.class, intent).setup();
        controller = mode;

        mode.get().findViewById(R.id.application_override_permit_button).performClick();

        RegisteredParent.waitFor(() -> parent.server.get("profile/application/mode/").contains("\"application\":5"));
        assertTrue(parent.server.get("profile/application/mode/").contains("\"mode\":0"));
        assertTrue(mode.get().isFinishing());
    }

    @Test
    public void blockingARequestAnswersTheOverride() throws InterruptedException
    {
        long overrideId = parent.server.put("profile/rule/application/override/",
                "{\"profile\": " + childId + ", \"application\": 3, \"action\": \"R\", \"duration\": 0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppOverrideActivity.class);
        intent.putExtra("arg_generic_id", overrideId);
        intent.putExtra("arg_message", "Anna asks for more time");
        ActivityController<AppOverrideActivity> override = Robolectric.buildActivity(AppOverrideActivity.class, intent).setup();
        controller = override;

        override.get().findViewById(R.id.application_override_block_button).performClick();

        RegisteredParent.waitFor(() -> parent.server.get("profile/rule/application/override/" + overrideId + "/").contains("\"action\":\"B\""));
    }

    @Test
    public void theNotificationsListCleansTheChildsNotifications() throws Exception
    {
        DatabaseHelperFactory.getInstance().findDao(NotificationItem.class)
                .create(new NotificationItem(childId, "UNKNOWN", "Anna left school", new Date()));
        Profile anna = new Profile();
        anna.id = childId;
        anna.name = "Anna";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationsDetailsActivity.class);
        intent.putExtra("arg_profiles_list", (Serializable) List.of(anna));
        intent.putExtra("arg_profile_id", childId);
        ActivityController<NotificationsDetailsActivity> list = Robolectric.buildActivity(NotificationsDetailsActivity.class, intent).setup();
        controller = list;
        assertTrue(ParentHelper.hasNotifications(childId));

        org.robolectric.Shadows.shadowOf(list.get()).clickMenuItem(R.id.action_clean);

        assertFalse(ParentHelper.hasNotifications(childId));
    }
}
