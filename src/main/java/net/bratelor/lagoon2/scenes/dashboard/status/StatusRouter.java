package net.bratelor.lagoon2.scenes.dashboard.status;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.scenes.dashboard.settings.SettingsActivity;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;
import net.bratelor.lagoon2.services.NotificationListenerServiceExt;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.CaptureHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;

/**
 * Screen navigation methods for main screen
 *
 */

public final class StatusRouter extends BaseRouter
{
    //region Constructors

    /**
     * Internal constructor
     *
     * @param activity the parent interface
     */
    public StatusRouter(FragmentActivity activity)
    {
      super(activity);
    }

    //endregion
    //region Routers

    /**
     * Open the help center
     *
     */
    public void openHelpCenter()
    {
        OpenHelper.openUrl(activity, "https://help.example");
    }

    /**
     * Open the privacy policy
     *
     */
    public void openPrivacyPolicy()
    {
        OpenHelper.openUrl(activity, "https://help.example/en/help-center/privacy-policy");
    }

    /**
     * Open settings screen
     * 
     */
    public void openSettings(String email, String password)
    {
        // prepare data
        Intent intent = new Intent(activity, SettingsActivity.class);

        // store arguments
        intent.putExtra("arg_email", email);
        // The password travels in plain form as an intent extra to the settings screen.
        intent.putExtra("arg_password", password);
        // fire scene with animation
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        // The scene transition options are derived from the current activity, so it must be the
        // one starting the settings screen.
        ContextCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Open the terms of service
     *
     */
    public void openTerms()
    {
        OpenHelper.openUrl(activity, "https://help.example/help-center/terms-of-service");
    }

    //endregion

    //region Status Methods

    /**
     *  Verify the permissions and settings required by the app and open the registration step
     *  for the first one that is missing.
     *
     * @return true if nothing is missing
     */
    public boolean checkPermissions()
    {
        // prepare data
        String packageName = activity.getPackageName();
        // Used only in the battery check, after LockerHelper.hasBatteryOptimizationSettings has
        // passed.
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        // define the screen to use
        Intent intent = ((!PermissionsHelper.areAllPermissionsGranted(activity, LockerHelper.getRuntimePermissions()))) ?
                new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.PermissionsCore) :
                (!LockerData.INSTANCE.isSkipLocationPermissions() && !PermissionsHelper.areAllPermissionsGranted(activity, LockerHelper.getFullLocationPermissions())) ?
                        new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.PermissionsLocation) :
                        CaptureHelper.isCaptureAllowedByLocker(activity) && !LockerData.INSTANCE.isSkipCapture() && !CaptureHelper.isTrackerRunning() ?
                                new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Capture) :
                                (!LockerData.INSTANCE.isSkipOverlay() && LockerHelper.canOpenOverlaySettings(activity) && !Settings.canDrawOverlays(activity)) ?
                                        new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Overlay) :
                                        (!LockerData.INSTANCE.isSkipBatteryOptimizations() && LockerHelper.hasBatteryOptimizationSettings(activity) && !powerManager.isIgnoringBatteryOptimizations(packageName)) ?
                                                new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Battery) :
                                                (!LockerHelper.hasUsageStatsPermission(activity)) ?
                                                        new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Usage) :
                                                        (LockerHelper.canUseNotificationListener(activity) && !NotificationListenerServiceExt.isListenerEnabled(activity)) ?
                                                                new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Notifications) :
                                                                (LockerData.INSTANCE.isUninstallProtectionEnabled() && !AdminReceiver.isDeviceAdminActive(activity)) ?
                                                                        new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Admin) :
                                                                        (!BlockingHelper.isAccessibilityServiceEnabled(activity)) ?
                                                                                new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Accessibility) :
                                                                                (!LockerData.INSTANCE.isSecure()) ?
                                                                                new Intent(activity, RegisterActivity.class).putExtra("arg_section_number", RegisterActivity.RegisterType.Pin)
                                                                                        .putExtra("arg_is_fragment", true)
                                                                                        .putExtra("arg_is_set_pin", true)
                                                                                        : null;

        // check if new intent is required
        if( intent != null )
        {
            // add flags
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // launch intent
            activity.startActivity(intent);

            // Returning false tells the caller that a setup screen was opened instead.
            return(false);
        }

        return(true);
    }

    //endregion
}
