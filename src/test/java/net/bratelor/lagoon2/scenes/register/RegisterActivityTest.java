package net.bratelor.lagoon2.scenes.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.models.ProfileData;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.services.AccessibilityServiceExt;
import net.bratelor.lagoon2.services.NotificationListenerServiceExt;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.LibraryData;
import server.RestServer;

/**
 * The sign-up, the child profile and the permission steps, as the user walks them in the register
 * screens, against the REST server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest
{
    private static final String EMAIL = "parent@example.org";
    private static final String PASSWORD = "secret-42";

    private RestServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp()
    {
        server = RestServer.start(Integer.getInteger("net.bratelor.api.port", 18080));
        Screens.freshPhone();
    }

    @After
    public void tearDown()
    {
        try
        {
            screens.close();
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void signsUpAndRegistersAChildThroughToThePermissionSteps() throws InterruptedException
    {
        // a companion app holds the connection, so the profile goes straight on to the setup
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.bratelor.safebrowser";
        companion.requestedPermissions = new String[] { LibraryData.PERMISSION_SET_CONNECTION };
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);

        screens.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        screens.type(R.id.et_first_name, "Ana");
        screens.type(R.id.et_last_name, "Pop");
        screens.type(R.id.et_email, "parent@");
        screens.click(R.id.btn_continue);
        assertEquals(screens.screen().getString(R.string.invalid_login_error),
                ((TextInputLayout) screens.screen().findViewById(R.id.til_email)).getError());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        screens.type(R.id.et_email, EMAIL);
        screens.click(R.id.btn_continue);
        screens.follow(RegisterActivity.RegisterType.UserPassword);
        screens.type(R.id.et_password, PASSWORD);
        screens.type(R.id.et_password_repeat, PASSWORD);
        screens.click(R.id.btn_continue);

        screens.follow(RegisterActivity.RegisterType.UserValidation);
        assertEquals(EMAIL, LibraryData.INSTANCE.getAuthEmail());
        String code = server.lastMessage(EMAIL);
        int[] fields = { R.id.et_validation_code1, R.id.et_validation_code2, R.id.et_validation_code3,
                R.id.et_validation_code4, R.id.et_validation_code5, R.id.et_validation_code6 };
        for (int i = 0; i < fields.length; i++)
            screens.type(fields[i], code.substring(i, i + 1));
        screens.click(R.id.btn_continue);

        screens.follow(RegisterActivity.RegisterType.ModuleSelection);
        screens.click(R.id.btn_locker);
        Intent profile = screens.next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertFalse(profile.getBooleanExtra("arg_is_parent", true));
        screens.open(profile);
        screens.type(R.id.et_profile_name, "Mia");
        screens.click(R.id.btn_continue);
        screens.follow(RegisterActivity.RegisterType.Age);
        screens.screen().findViewById(R.id.rb_age_2).performClick();
        screens.click(R.id.btn_continue);
        screens.follow(RegisterActivity.RegisterType.Avatar);
        screens.click(R.id.btn_skip);
        screens.follow(RegisterActivity.RegisterType.Summary);
        screens.click(R.id.btn_summary_yes);
        screens.confirm();

        // the profile is the account's, this phone is its child and the setup starts
        screens.follow(RegisterActivity.RegisterType.PermissionsCore);
        assertTrue(server.get("profile/").contains("\"Mia\""));
        assertTrue(LockerData.INSTANCE.isRegistered());
        assertNotNull(LockerData.INSTANCE.getParentAuthToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theParentsChoiceRegistersAProfileAndGoesOnToTheParentsFastLogin() throws InterruptedException
    {
        server.register(EMAIL, PASSWORD);
        ProfileData data = new ProfileData();
        data.email = EMAIL;
        data.password = PASSWORD;
        screens.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("arg_section_number", RegisterActivity.RegisterType.ModuleSelection)
                .putExtra("arg_profile_data", data));
        screens.click(R.id.btn_parent);
        screens.follow(RegisterActivity.RegisterType.ProfileStart);
        screens.click(R.id.btn_continue);
        Intent profile = screens.next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("arg_is_parent", false));

        // the parent's profile is summed up and sent as the child's is
        data.profileName = "Dad";
        data.ageCategory = 4;
        screens.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("arg_section_number", RegisterActivity.RegisterType.Summary)
                .putExtra("arg_profile_data", data)
                .putExtra("arg_is_parent", true));
        screens.click(R.id.btn_summary_yes);
        screens.confirm();
        screens.follow(RegisterActivity.RegisterType.ProfileEnd);
        assertTrue(server.get("profile/").contains("\"Dad\""));

        screens.click(R.id.btn_continue);
        Intent fastLogin = screens.next();
        assertEquals(LibraryData.FAST_LOGIN_PARENT, fastLogin.getComponent().getClassName());
        assertEquals(EMAIL, fastLogin.getStringExtra("arg_email"));
        assertEquals(PASSWORD, fastLogin.getStringExtra("arg_password"));
        assertFalse(LockerData.INSTANCE.isRegistered());
    }

    /** Each step is opened while its grant is missing and passed once it is there (or skipped). */
    @Test
    public void theSetupOpensTheFirstStepWhoseGrantIsMissing()
    {
        Application app = RuntimeEnvironment.getApplication();
        String packageName = app.getPackageName();
        RegisterRouter router = new RegisterRouter((FragmentActivity) screens.open(new Intent(app, RegisterActivity.class)));
        for (String action : new String[] { Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS })
        {
            ResolveInfo settings = new ResolveInfo();
            settings.activityInfo = new android.content.pm.ActivityInfo();
            settings.activityInfo.packageName = "com.android.settings";
            settings.activityInfo.name = action;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action)
                    .setData(action.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION) ? android.net.Uri.parse("package:" + packageName) : null), settings);
        }

        // a new phone: no usage access, no notification listener
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName, AppOpsManager.MODE_DEFAULT);
        Runnable[] grants = {
                () -> shadowOf(app).grantPermissions(LockerHelper.getRuntimePermissions()),
                () -> LockerData.INSTANCE.setSkipLocationPermissions(true),
                () -> LockerData.INSTANCE.setSkipModuleX(true),
                () -> ShadowSettings.setCanDrawOverlays(true),
                () -> shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(packageName, true),
                () -> shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName, AppOpsManager.MODE_ALLOWED),
                () -> Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                        new ComponentName(app, NotificationListenerServiceExt.class).flattenToString()),
                () -> shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                        .setActiveAdmin(new ComponentName(app, AdminReceiver.class)),
                () -> Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        new ComponentName(app, AccessibilityServiceExt.class).flattenToString()),
                () -> LockerData.INSTANCE.setSecure(true),
        };
        RegisterActivity.RegisterType[] steps = {
                RegisterActivity.RegisterType.PermissionsCore, RegisterActivity.RegisterType.PermissionsLocation,
                RegisterActivity.RegisterType.ModuleX, RegisterActivity.RegisterType.Overlay,
                RegisterActivity.RegisterType.Battery, RegisterActivity.RegisterType.Usage,
                RegisterActivity.RegisterType.Notifications, RegisterActivity.RegisterType.Admin,
                RegisterActivity.RegisterType.Accessibility, RegisterActivity.RegisterType.Pin,
                RegisterActivity.RegisterType.Final };
        shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < steps.length; i++)
        {
            router.routeToNextStep(false);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(steps[i], intent.getSerializableExtra("arg_section_number"));
            assertEquals(steps[i] == RegisterActivity.RegisterType.Pin, intent.getBooleanExtra("arg_is_set_pin", false));
            if (i < grants.length) grants[i].run();
        }
    }
}
