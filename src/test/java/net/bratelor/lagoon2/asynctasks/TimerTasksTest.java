package net.bratelor.lagoon2.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import net.bratelor.lagoon2.scenes.register.RegisterActivity.RegisterType;
import net.bratelor.lagoon2.services.AccessibilityServiceExt;
import net.bratelor.lagoon2.services.NotificationListenerServiceExt;
import net.bratelor.lagoon2.utils.helpers.PermissionsCustomHelper;

/**
 * Each step's task polls for its grant while the user is in the settings: nothing happens while
 * it is missing; once it is there the register screen comes back at that step.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTasksTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the task without the grant, then with it; returns the step it brought back. */
    private RegisterType poll(TimerTask task, Runnable grant)
    {
        task.run();
        assertNull(shadowOf(app).getNextStartedActivity());
        grant.run();
        task.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("arg_is_set_pin", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        return (RegisterType) intent.getSerializableExtra("arg_section_number");
    }

    @Test
    public void eachStepComesBackOnceItsGrantIsThere()
    {
        String packageName = app.getPackageName();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);

        assertEquals(RegisterType.Accessibility, poll(new AccessibilityTimerTask(app, true),
                () -> Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        new ComponentName(app, AccessibilityServiceExt.class).flattenToString())));
        assertEquals(RegisterType.Battery, poll(new BatteryTimerTask(app, packageName, true),
                () -> shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(packageName, true)));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        assertEquals(RegisterType.Notifications, poll(new NotificationsTimerTask(app, true),
                () -> Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                        new ComponentName(app, NotificationListenerServiceExt.class).flattenToString())));
        assertEquals(RegisterType.Overlay, poll(new OverlayTimerTask(app, true), () -> ShadowSettings.setCanDrawOverlays(true)));
        // usage access is not given on a new phone
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName, AppOpsManager.MODE_DEFAULT);
        assertEquals(RegisterType.Usage, poll(new UsageTimerTask(app, true),
                () -> shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName, AppOpsManager.MODE_ALLOWED)));

        // the maker's own settings: only MIUI tells whether they were granted
        PermissionsCustomHelper.Manufacturer maker = PermissionsCustomHelper.manufacturer;
        PermissionsCustomHelper.manufacturer = PermissionsCustomHelper.Manufacturer.XIAOMI;
        shadowOf(appOps).setMode(10021, Process.myUid(), packageName, AppOpsManager.MODE_IGNORED);
        try
        {
            assertEquals(RegisterType.CustomPermissions, poll(new CustomPermissionsTimerTask(app, true),
                    () -> shadowOf(appOps).setMode(10021, Process.myUid(), packageName, AppOpsManager.MODE_ALLOWED)));
            new AutoStartTimerTask(app, true).run();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        finally
        {
            PermissionsCustomHelper.manufacturer = maker;
        }
    }
}
