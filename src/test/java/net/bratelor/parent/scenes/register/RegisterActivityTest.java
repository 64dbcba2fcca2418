package net.bratelor.parent.scenes.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.bratelor.api.parent.models.Avatar;
import net.bratelor.parent.ChildData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Giving a child one of the offered avatars. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest
{
    private RegisteredParent parent;
    private ActivityController<RegisterActivity> controller;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
        ChildData.startPicasso();
    }

    @After
    public void tearDown()
    {
        if (controller != null) controller.pause().stop().destroy();
        parent.stop();
    }

    @Test
    public void aChosenAvatarIsSavedOnTheProfile() throws Exception
    {
        long childId = parent.addProfile("Anna", 0);
        // the screen offers the avatars the app knows by id, so of these only the third
        for (String name : new String[] {"Owl", "Cat", "Fox"}) {
            parent.server.put("avatars/", "{\"name\": \"" + name + "\", \"gender\": \"F\", \"avatar\": \"" + parent.server.url() + name + ".png\"}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Avatar);
        intent.putExtra("arg_profile", ChildData.cacheProfile(parent, childId));
        controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        RegisterActivity activity = controller.get();

        RegisteredParent.waitFor(() -> activity.findViewById(R.id.iv_avatar1).getTag() != null);
        assertEquals("Fox", ((Avatar) activity.findViewById(R.id.iv_avatar1).getTag()).name);

        activity.findViewById(R.id.iv_avatar1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.btn_continue).isEnabled());
        activity.findViewById(R.id.btn_continue).performClick();

        RegisteredParent.waitFor(activity::isFinishing);
        assertTrue(parent.server.get("profile/" + childId + "/").contains("\"system_avatar\":3"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
