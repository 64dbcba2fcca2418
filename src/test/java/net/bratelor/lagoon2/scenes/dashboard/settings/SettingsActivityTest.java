package net.bratelor.lagoon2.scenes.dashboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.RegisteredLocker;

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

/**
 * The locker's settings as the parent opens them from the status screen: a switch changes the
 * locker's own setting, turning gmode off changes the child's profile on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest
{
    private RegisteredLocker locker;
    private ActivityController<SettingsActivity> controller;

    @Before
    public void setUp()
    {
        locker = RegisteredLocker.start(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("arg_email", RegisteredLocker.EMAIL)
                .putExtra("arg_password", RegisteredLocker.PASSWORD);
        controller = Robolectric.buildActivity(SettingsActivity.class, intent);
    }

    @After
    public void tearDown()
    {
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        locker.stop();
    }

    private void click(int id)
    {
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void systemSettingsSwitchTurnsTheLockersSettingsBlockOff()
    {
        assertTrue(LockerData.INSTANCE.isSettingsBlockEnabled());
        controller.setup();
        SwitchMaterial block = controller.get().findViewById(R.id.sw_system_settings);
        assertTrue(block.isChecked());

        click(R.id.sw_system_settings);

        assertFalse(LockerData.INSTANCE.isSettingsBlockEnabled());
        assertFalse(block.isChecked());
        assertEquals(controller.get().getString(R.string.settings_title_system_settings_enable),
                ((TextView) controller.get().findViewById(R.id.tv_system_settings_title)).getText().toString());
    }

    @Test
    public void turningGmodeOffInTheSocialSettingsUpdatesTheProfileOnTheServer() throws Exception
    {
        locker.server.set("profile/" + locker.profileId + "/", "monitoring_mode", true);
        LockerData.INSTANCE.setGmode(true);
        controller.setup();

        click(R.id.btn_social_settings);
        SwitchMaterial gmode = controller.get().findViewById(R.id.sw_gmode);
        assertTrue(gmode.isChecked());
        click(R.id.sw_gmode);

        assertFalse(LockerData.INSTANCE.isGmode());
        RegisteredLocker.waitFor(() -> locker.server.get("profile/" + locker.profileId + "/").contains("\"monitoring_mode\":false"));
    }
}
