/*
 * Moves the user between the screens of the register and device-setup flow. The static starters
 * open RegisterActivity at a chosen section in a fresh task. The instance methods use the activity
 * held by BaseRouter in one of two ways: they swap fragments inside it through showFragment, or
 * they start activities and system settings screens from it. A section travels as the
 * "arg_section_number" extra holding a RegisterActivity.RegisterType, and flow state rides in
 * extras whose keys match those RegisterViewModel.onBundleReceived reads. routeToNextStep tests
 * device state in a fixed order and opens the section for the first unmet test, so calling it
 * after each step walks the user through the steps that remain.
 */
package net.bratelor.lagoon2.scenes.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.fragments.lock.PinFragment;
import net.bratelor.lagoon2.fragments.login.AccessibilityFragment;
import net.bratelor.lagoon2.fragments.login.AdminFragment;
import net.bratelor.lagoon2.fragments.login.AutoStartFragment;
import net.bratelor.lagoon2.fragments.login.BatteryFragment;
import net.bratelor.lagoon2.fragments.login.CaptureFragment;
import net.bratelor.lagoon2.fragments.login.CustomPermissionsFragment;
import net.bratelor.lagoon2.fragments.login.FinalFragment;
import net.bratelor.lagoon2.fragments.login.ModuleXFragment;
import net.bratelor.lagoon2.fragments.login.NotificationsFragment;
import net.bratelor.lagoon2.fragments.login.OverlayFragment;
import net.bratelor.lagoon2.fragments.login.PermissionsCoreFragment;
import net.bratelor.lagoon2.fragments.login.PermissionsLocationFragment;
import net.bratelor.lagoon2.fragments.login.ProfilesFragment;
import net.bratelor.lagoon2.fragments.login.UsageFragment;
import net.bratelor.lagoon2.fragments.register.AgeFragment;
import net.bratelor.lagoon2.fragments.register.AvatarFragment;
import net.bratelor.lagoon2.fragments.register.ModuleSelectionFragmentExt;
import net.bratelor.lagoon2.fragments.register.ProfileEndFragment;
import net.bratelor.lagoon2.fragments.register.ProfileFragment;
import net.bratelor.lagoon2.fragments.register.ProfileStartFragment;
import net.bratelor.lagoon2.fragments.register.SummaryFragment;
import net.bratelor.lagoon2.fragments.register.UserFragment;
import net.bratelor.lagoon2.fragments.register.UserPasswordFragment;
import net.bratelor.lagoon2.fragments.register.UserValidationFragment;
import net.bratelor.lagoon2.models.ProfileData;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.scenes.dashboard.status.StatusActivity;
import net.bratelor.lagoon2.scenes.gmode.GmodeActivityExt;
import net.bratelor.lagoon2.services.NotificationListenerServiceExt;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.CaptureHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.helpers.PermissionsCustomHelper;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.PermissionsHelper;

/**
 * Router for the register flow
 */
public class RegisterRouter extends BaseRouter {

    /**
     * Hands the host activity to BaseRouter; every instance method below starts intents or shows
     * fragments through that inherited activity field.
     */
    public RegisterRouter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Open the register screen at the accessibility section
     *
     * @param context Context
     * @param setPin Is the user creating a pin ?
     */
    public static void startAccessibilityRegister(Context context, boolean setPin){
        // The section starters all build the same intent and differ only in the RegisterType they
        // pass. Here the flow opens at Accessibility, the step routeToNextStep picks once every
        // earlier check passes and the accessibility service is off.
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Accessibility);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as a service, start the
        // activity. Together with FLAG_ACTIVITY_CLEAR_TASK it removes every activity already in
        // the target task, so Back cannot return to an earlier setup screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The caller's PIN choice is forwarded under the same key RegisterViewModel reads into
        // setPin.
        intent.putExtra("arg_is_set_pin", setPin);

        context.startActivity(intent);
    }

    /**
     * Open the register screen at the auto start section
     *
     * @param context Context
     * @param setPin Is the user creating a pin ?
     */
    public static void startAutoStartRegister(Context context, boolean setPin){
        Intent intent = new Intent(context, RegisterActivity.class);
        // Opens the flow at the AutoStart section, with the same flags and extras as
        // startAccessibilityRegister.
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.AutoStart);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("arg_is_set_pin", setPin);

        context.startActivity(intent);
    }

    /**
     * Open the register screen at the battery section
     *
     * @param context Context
     * @param setPin Is the user creating a pin ?
     */
    public static void startBatteryRegister(Context context, boolean setPin){
        Intent intent = new Intent(context, RegisterActivity.class);
        // Opens the flow at the Battery section, with the same flags and extras as
        // startAccessibilityRegister.
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Battery);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("arg_is_set_pin", setPin);

        context.startActivity(intent);
    }

    /**
     * Open the register screen at the custom permissions section
     *
     * @param context Context
     * @param setPin Is the user creating a pin ?
     */
    public static void startCustomPermissionsRegister(Context context, boolean setPin){
        Intent intent = new Intent(context, RegisterActivity.class);
        // Opens the flow at the CustomPermissions section, with the same flags and extras as
        // startAccessibilityRegister.
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.CustomPermissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("arg_is_set_pin", setPin);

        context.startActivity(intent);
    }

    /**
     * Open the register screen at the notifications section
     *
     * @param context Context
     * @param setPin Is the user creating a pin ?
     */
    public static void startNotificationsRegister(Context context, boolean setPin){
        Intent intent = new Intent(context, RegisterActivity.class);
        // Opens the flow at the Notifications section, with the same flags and extras as
        // startAccessibilityRegister.
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Notifications);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("arg_is_set_pin", setPin);

        context.startActivity(intent);
    }

    /**
     * Open the register screen at the overlay section
     *
     * @param context Context
     * @param setPin Is the user creating a pin ?
     */
    public static void startOverlayRegister(Context context, boolean setPin){
        Intent intent = new Intent(context, RegisterActivity.class);
        // Opens the flow at the Overlay section, with the same flags and extras as
        // startAccessibilityRegister.
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Overlay);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("arg_is_set_pin", setPin);

        context.startActivity(intent);
    }

    /**
     * Open the register screen at the usage section
     *
     * @param context Context
     * @param setPin Is the user creating a pin ?
     */
    public static void startUsageRegister(Context context, boolean setPin){
        Intent intent = new Intent(context, RegisterActivity.class);
        // Opens the flow at the Usage section, with the same flags and extras as
        // startAccessibilityRegister.
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Usage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("arg_is_set_pin", setPin);

        context.startActivity(intent);
    }

    /**
     * Displays the fragment of a register screen, the sign-up's first one when there is no type
     */
    public void showScreen(RegisterActivity.RegisterType type, Bundle args) {
        Fragment fragment;
        // A null type selects UserFragment, the first sign-up screen, so an intent with no section
        // number starts the sign-up from its beginning.
        if (type == null) {
            fragment = UserFragment.newInstance(args);
        } else {
            // Every case passes the same args Bundle to its fragment's factory; the mapping here
            // has to match the RegisterType values the open and start methods put in
            // "arg_section_number".
            switch (type) {
                case UserPassword: fragment = UserPasswordFragment.newInstance(args); break;
                case UserValidation: fragment = UserValidationFragment.newInstance(args); break;
                case ModuleSelection: fragment = ModuleSelectionFragmentExt.newInstance(args); break;
                case ProfileStart: fragment = ProfileStartFragment.newInstance(args); break;
                case Age: fragment = AgeFragment.newInstance(args); break;
                case Avatar: fragment = AvatarFragment.newInstance(args); break;
                case Summary: fragment = SummaryFragment.newInstance(args); break;
                case ProfileEnd: fragment = ProfileEndFragment.newInstance(args); break;
                case PermissionsCore: fragment = PermissionsCoreFragment.newInstance(args); break;
                case PermissionsLocation: fragment = PermissionsLocationFragment.newInstance(args); break;
                case Capture: fragment = CaptureFragment.newInstance(args); break;
                case ModuleX: fragment = ModuleXFragment.newInstance(args); break;
                case Overlay: fragment = OverlayFragment.newInstance(args); break;
                case Battery: fragment = BatteryFragment.newInstance(args); break;
                case Usage: fragment = UsageFragment.newInstance(args); break;
                case Notifications: fragment = NotificationsFragment.newInstance(args); break;
                case Admin: fragment = AdminFragment.newInstance(args); break;
                case AutoStart: fragment = AutoStartFragment.newInstance(args); break;
                case CustomPermissions: fragment = CustomPermissionsFragment.newInstance(args); break;
                case Accessibility: fragment = AccessibilityFragment.newInstance(args); break;
                case Pin: fragment = PinFragment.newInstance(args); break;
                // RegisterType.Final has no case of its own, so the Final section that
                // routeToNextStep picks when every check passes reaches FinalFragment through this
                // default. Any other type without a case also ends up here.
                default: fragment = FinalFragment.newInstance(args); break;
            }
        }
        // Both branches leave exactly one fragment assigned, so each call shows one screen.
        showFragment(fragment, false);
    }

    /**
     * Displays the profiles of the account, to pick one or add one
     */
    public void showProfiles(Bundle args) {
        // Replaces the current fragment inside this activity rather than starting a new activity.
        showFragment(ProfilesFragment.newInstance(args), false);
    }

    /**
     * Displays the first screen of a new child profile, its name
     */
    public void showProfile(Bundle args) {
        // Like showProfiles, this swaps the fragment in place.
        showFragment(ProfileFragment.newInstance(args), false);
    }

    /**
     * Open the locker permissions screen
     */
    public void openLockerPermissions() {
        // LockerHelper.findBatteryOptimizationIntent chooses which settings screen opens; this
        // method only starts the intent it returns.
        Intent intent = LockerHelper.findBatteryOptimizationIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Open the custom permissions settings screen
     */
    public void openCustomPermissionsSettings() {
        // The intent comes from PermissionsCustomHelper's permissions-editor getter.
        // routeToNextStep routes to CustomPermissions only when hasPermissionsEditorIntent reports
        // that such an intent exists.
        Intent intent = PermissionsCustomHelper.getXiaomiPermissionsEditorIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Open Gmode
     *
     * @param pProfileId Profile ID
     * @param pIsEnabled Is enabled
     */
    public void openGmode(Long pProfileId, boolean pIsEnabled) {
        // The method opens the Gmode screen as the root of a cleared task.
        Intent intent = new Intent(activity, GmodeActivityExt.class);
        // pProfileId is a boxed Long, so Java resolves this call to the Serializable overload of
        // putExtra, and a null ID is stored as null rather than unboxed.
        intent.putExtra("arg_profile_id", pProfileId);
        intent.putExtra("arg_is_enabled", pIsEnabled);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Open location settings
     */
    public void openLocationSettings() {
        // This is the standard system location settings screen, where the user can turn on what
        // the PermissionsLocation step needs.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * Open module selection
     *
     * @param pData Profile data
     */
    public void openModuleSelection(ProfileData pData) {
        // No task flags are set, so the new RegisterActivity is stacked on the current one and
        // Back returns here. The profile data travels as a Serializable extra.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.ModuleSelection);
        intent.putExtra("arg_profile_data", pData);
        activity.startActivity(intent);
    }

    /**
     * Open ModuleX setup screen
     */
    public void openModuleXSetup() {
        Intent intent = new Intent();
        // This targets an activity by explicit package and class name in another package. If that
        // component is not installed, startActivity throws ActivityNotFoundException, and this
        // method does not catch it.
        intent.setClassName("net.bratelor.modulex", "net.bratelor.modulex.scenes.setup.SetupActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Open a web link
     *
     * @param pLink Target link
     */
    public void openLink(String pLink) {
        // The link is handed unchanged to the inherited openPhone, so how it opens is decided in
        // BaseRouter.
        openPhone(pLink);
    }

    /**
     * Open locker settings
     */
    public void openLockerSettings() {
        // Starts the intent built by LockerHelper.createNotificationListenerIntent. That access is
        // what NotificationListenerServiceExt.isListenerEnabled checks in the Notifications step
        // of routeToNextStep.
        Intent intent = LockerHelper.createNotificationListenerIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Open locker help
     */
    public void openLockerHelp() {
        // Starts LockerHelper's overlay-permission intent, for the setting the Overlay step of
        // routeToNextStep checks with Settings.canDrawOverlays.
        Intent intent = LockerHelper.createOverlayPermissionIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Open parent app to login flow
     *
     * @param pEmail Email
     * @param pPassword Password
     */
    public void openFastLogin(String pEmail, String pPassword) {
        Intent intent = new Intent();
        // The package part comes from this app's own package name, so the named activity has to be
        // part of this app's build for the intent to resolve.
        intent.setClassName(activity.getPackageName(), "net.bratelor.parent.scenes.login.fast.LoginFastActivity");
        // The email and password are passed to the target activity as plain string extras.
        intent.putExtra("arg_email", pEmail);
        intent.putExtra("arg_password", pPassword);
        activity.startActivity(intent);
    }

    /**
     * Open Privacy Policy link
     */
    public void openPrivacyPolicy() {
        // The fixed policy address goes through openPhone in the same way as openLink.
        openPhone("https://helpcenter.example/en/help-center/privacy-policy");
    }

    /**
     * Open add profile screen
     *
     * @param pGenericId generic ID
     * @param pAuthToken auth token
     * @param pData profile data
     * @param pIsParent is parent
     */
    public void openProfile(String pGenericId, String pAuthToken, ProfileData pData, boolean pIsParent) {
        // Opens ProfileActivity as a separate activity on top of the current one, carrying the
        // same four extras that openSummary, openAge and openAvatar send.
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("arg_generic_id", pGenericId);
        intent.putExtra("arg_auth_token", pAuthToken);
        intent.putExtra("arg_profile_data", pData);
        intent.putExtra("arg_is_parent", pIsParent);
        activity.startActivity(intent);
    }

    /**
     * Open add profile screen using defaults
     *
     * @param pProfileData profile data
     * @param pIsParent Is parent
     */
    public void openProfileWithDefaults(ProfileData pProfileData, boolean pIsParent) {
        // Passing null for the ID and the token stores null entries under those keys, so a later
        // getString on them returns null.
        openProfile(null, null, pProfileData, pIsParent);
    }

    /**
     * Open profile screen
     *
     * @param pData profile data
     */
    public void openProfileEnd(ProfileData pData) {
        // Stacks a RegisterActivity at the ProfileEnd section without task flags, so Back returns
        // to the caller.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.ProfileEnd);
        intent.putExtra("arg_profile_data", pData);
        activity.startActivity(intent);
    }

    /**
     * Open profile screen
     *
     * @param pData profile data
     */
    public void openProfileStart(ProfileData pData) {
        // Uses the same stacking and extras as openProfileEnd, with the section set to
        // ProfileStart.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.ProfileStart);
        intent.putExtra("arg_profile_data", pData);
        activity.startActivity(intent);
    }

    /**
     * Open status screen
     */
    public void openStatus() {
        Intent intent = new Intent(activity, StatusActivity.class);
        // Clearing the task drops every register screen, so Status becomes the only screen in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Open summary screen
     *
     * @param pGenericId generic ID
     * @param pAuthToken auth token
     * @param pData profile data
     * @param pIsParent is parent
     */
    public void openSummary(String pGenericId, String pAuthToken, ProfileData pData, boolean pIsParent) {
        // Stacks the Summary section and forwards the generic ID, token, profile data and parent
        // flag, so the next screen's RegisterViewModel can read them back.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Summary);
        intent.putExtra("arg_generic_id", pGenericId);
        intent.putExtra("arg_auth_token", pAuthToken);
        intent.putExtra("arg_profile_data", pData);
        intent.putExtra("arg_is_parent", pIsParent);
        activity.startActivity(intent);
    }

    /**
     * Open Terms of service link
     */
    public void openTermsOfService() {
        // The fixed terms address goes through openPhone in the same way as openLink.
        openPhone("https://helpcenter.example/help-center/terms-of-service");
    }

    /**
     * Open locker privacy settings
     */
    public void openLockerPrivacySettings() {
        // Starts LockerHelper's usage-access intent, for the permission the Usage step of
        // routeToNextStep checks with hasUsageStatsPermission.
        Intent intent = LockerHelper.createUsageAccessIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Open user password
     *
     * @param pData profile data
     */
    public void openUserPassword(ProfileData pData) {
        // Stacks the UserPassword section and carries only the profile data.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.UserPassword);
        intent.putExtra("arg_profile_data", pData);
        activity.startActivity(intent);
    }

    /**
     * Open user validation
     *
     * @param pData profile data
     */
    public void openUserValidation(ProfileData pData) {
        // Stacks the UserValidation section and carries only the profile data.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.UserValidation);
        intent.putExtra("arg_profile_data", pData);
        activity.startActivity(intent);
    }

    /**
     * Route to the first setup step that is not completed yet
     *
     * @param pSetPin Is creating a pin ?
     */
    public void routeToNextStep(boolean pSetPin) {
        // The package name and PowerManager are fetched up front for the battery-optimization test
        // further down.
        String packageName = activity.getPackageName();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        // One intent is built for every outcome; the if-else chain sets only its section, so the
        // first unmet test wins and the later ones are never evaluated.
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The caller's flag is the default; only the Pin branch overrides it.
        intent.putExtra("arg_is_set_pin", pSetPin);

        String[] permissions = LockerHelper.getRuntimePermissions();
        // Runtime permissions are checked first, so until all of them are granted every call lands
        // on PermissionsCore.
        if(!PermissionsHelper.areAllPermissionsGranted(activity, permissions)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.PermissionsCore);
        }
        else if(!LockerData.INSTANCE.isSkipLocationPermissions() && !PermissionsHelper.areAllPermissionsGranted(activity, LockerHelper.getLocationPermissions())) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.PermissionsLocation);
        }
        else if(CaptureHelper.isCaptureAllowedByLocker(activity) && !LockerData.INSTANCE.isSkipCapture() && !CaptureHelper.isTrackerRunning()) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Capture);
        }
        else if(!LockerData.INSTANCE.isModuleXEnabled() && !LockerData.INSTANCE.isSkipModuleX()) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.ModuleX);
        }
        else if(!LockerData.INSTANCE.isSkipOverlay() && LockerHelper.canOpenOverlaySettings(activity) && !Settings.canDrawOverlays(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Overlay);
        }
        else if(!LockerData.INSTANCE.isSkipBatteryOptimizations() && LockerHelper.hasBatteryOptimizationSettings(activity) && !powerManager.isIgnoringBatteryOptimizations(packageName)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Battery);
        }
        else if(!LockerHelper.hasUsageStatsPermission(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Usage);
        }
        else if(LockerHelper.canUseNotificationListener(activity) && !NotificationListenerServiceExt.isListenerEnabled(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Notifications);
        }
        else if(LockerData.INSTANCE.isUninstallProtectionEnabled() && !AdminReceiver.isDeviceAdminActive(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Admin);
        }
        else if(!LockerData.INSTANCE.isSkipAutostart() && PermissionsCustomHelper.hasAutoStartIntent(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.AutoStart);
        }
        else if(!LockerData.INSTANCE.isSkipCustomPermissions() && PermissionsCustomHelper.hasPermissionsEditorIntent(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.CustomPermissions);
        }
        else if(!BlockingHelper.isAccessibilityServiceEnabled(activity)) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Accessibility);
        }
        else if(!LockerData.INSTANCE.isSecure()) {
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Pin);
            // The Pin section forces "arg_is_set_pin" to true, overwriting pSetPin, and adds
            // "arg_is_fragment", so PinFragment opens in PIN-creation mode.
            intent.putExtra("arg_is_fragment", true);
            intent.putExtra("arg_is_set_pin", true);
        }
        else{
            // Every test passed; showScreen shows Final through its default case.
            intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Final);
        }

        // The chosen step replaces the whole task, so the user cannot go Back to a step that is
        // already done.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Open accessibility
     */
    public void openAccessibilitySettings() {
        // Opens the system accessibility settings, where the user enables the service that
        // BlockingHelper.isAccessibilityServiceEnabled checks.
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * Open age screen
     *
     * @param pGenericId generic ID
     * @param pAuthToken auth token
     * @param pData profile data
     * @param pIsParent is parent
     */
    public void openAge(String pGenericId, String pAuthToken, ProfileData pData, boolean pIsParent) {
        // Stacks the Age section with the same four extras that openSummary uses.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Age);
        intent.putExtra("arg_generic_id", pGenericId);
        intent.putExtra("arg_auth_token", pAuthToken);
        intent.putExtra("arg_profile_data", pData);
        intent.putExtra("arg_is_parent", pIsParent);
        activity.startActivity(intent);
    }

    /**
     * Show the help for the custom permissions
     */
    public void openCustomPermissionsHelp() {
        // Starts PermissionsCustomHelper's auto-start intent, the same intent whose existence
        // makes routeToNextStep choose the AutoStart step.
        Intent intent = PermissionsCustomHelper.getAutoStartIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Open avatar
     *
     * @param pGenericId generic ID
     * @param pAuthToken auth token
     * @param pData profile data
     * @param pIsParent is parent
     */
    public void openAvatar(String pGenericId, String pAuthToken, ProfileData pData, boolean pIsParent) {
        // Stacks the Avatar section with the same four extras that openSummary uses.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Avatar);
        intent.putExtra("arg_generic_id", pGenericId);
        intent.putExtra("arg_auth_token", pAuthToken);
        intent.putExtra("arg_profile_data", pData);
        intent.putExtra("arg_is_parent", pIsParent);
        activity.startActivity(intent);
    }
}
