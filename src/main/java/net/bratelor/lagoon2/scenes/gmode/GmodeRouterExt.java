package net.bratelor.lagoon2.scenes.gmode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.scenes.gmode.fragments.GmodeFragment;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;
import net.bratelor.lagoon2.services.NotificationListenerServiceExt;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.CaptureHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.library.LibraryData;
import net.bratelor.library.login.scenes.gmode.GmodeRouter;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;

/**
 * Router that shows GmodeFragment for the selection section and picks the next registration step.
 */
public class GmodeRouterExt extends GmodeRouter {

    /**
     * Default constructor
     *
     * @param activity parent activity
     */
    public GmodeRouterExt(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void showSection(@NonNull GmodeActivity.GmodeType type, Bundle args) {
        // Only GmodeSelection is replaced. Every other type falls through to the base router.
        switch (type) {
            case GmodeSelection:
                Fragment section =
                        GmodeFragment.newInstance(args);
                attachSection(
                        type,
                        args,
                        section,
                        false,
                        true);
                break;
            default:
                super.showSection(type, args);
                break;
        }
    }

    /**
     * The safe browser is not installed (or not linked): open its store page
     */
    public void openSafeBrowser() {
        OpenHelper.openInPlayStore(activity, LibraryData.PACKAGE_NAME_BROWSER);
    }

    /**
     * Opens RegisterActivity at the first unmet step, checked in this fixed order. Runtime
     * permissions come first. PIN is chosen only when every earlier check passes, and Final only
     * when PIN is set too. LockerData skip flags can pass over the location, capture, ModuleX,
     * overlay and battery steps. Usage and accessibility have no skip flag. Notifications apply
     * only where the listener can be used, and Admin only when uninstall protection is enabled.
     */
    public void launchRegisterFlow(boolean isSetPin) {
        String packageName = activity.getPackageName();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // launch activity registration flow
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_is_set_pin", isSetPin);
        if (!PermissionsHelper.areAllPermissionsGranted(activity, LockerHelper.getRuntimePermissions())) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.PermissionsCore);
        } else if (!LockerData.INSTANCE.isSkipLocationPermissions() && !PermissionsHelper.areAllPermissionsGranted(activity, LockerHelper.getFullLocationPermissions())) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.PermissionsLocation);
        } else if (CaptureHelper.isCaptureAllowedByLocker(activity) && !LockerData.INSTANCE.isSkipCapture() && !CaptureHelper.isTrackerRunning()) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Capture);
        } else if (!LockerData.INSTANCE.isModuleXEnabled() && !LockerData.INSTANCE.isSkipModuleX()) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.ModuleX);
        } else if (!LockerData.INSTANCE.isSkipOverlay() && LockerHelper.canOpenOverlaySettings(activity) && !Settings.canDrawOverlays(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Overlay);
        } else if (!LockerData.INSTANCE.isSkipBatteryOptimizations() && LockerHelper.hasBatteryOptimizationSettings(activity) && !pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Battery);
        } else if (!LockerHelper.hasUsageStatsPermission(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Usage);
        } else if (LockerHelper.canUseNotificationListener(activity) && !NotificationListenerServiceExt.isListenerEnabled(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Notifications);
        } else if (LockerData.INSTANCE.isUninstallProtectionEnabled() && !AdminReceiver.isDeviceAdminActive(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Admin);
        } else if (!BlockingHelper.isAccessibilityServiceEnabled(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Accessibility);
        } else if (!LockerData.INSTANCE.isSecure()) {
            // The PIN section forces arg_is_set_pin to true, overriding the isSetPin value put
            // above.
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Pin);
            intent.putExtra("arg_is_fragment", true);
            intent.putExtra("arg_is_set_pin", true);
        } else {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Final);
        }
        // CLEAR_TASK together with NEW_TASK starts RegisterActivity in a fresh task and removes
        // the current one, so back does not return to the gmode screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
