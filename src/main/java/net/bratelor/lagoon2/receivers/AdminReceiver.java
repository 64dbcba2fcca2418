/*
 * Manages this app's device-admin status. Static helpers check, request and remove admin rights,
 * and the receiver reacts to the system's enable and disable broadcasts. Enabling marks uninstall
 * protection on in LockerData. A disable either comes from disableDeviceAdmin, which raises a
 * shared static flag just before removing the admin, or from somewhere else. handleAdminDisabled
 * reads that flag to tell the two apart and schedules a notification only in the second case.
 */
package net.bratelor.lagoon2.receivers;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.utils.helpers.LogHelper;

public class AdminReceiver extends DeviceAdminReceiver
{
    private static final String TAG = "AdminReceiver";
    /**
     * Set only by disableDeviceAdmin and cleared by the next disable callback, so one self-started
     * removal suppresses exactly one notification. It is volatile because a static call writes it
     * and a receiver callback reads it.
     */
    private static volatile boolean adminRemovalInitiated;

    public static void disableDeviceAdmin(Context context)
    {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(context, AdminReceiver.class);

        try {
            if (dpm.isAdminActive(componentName)) {
                LogHelper.logWarning(TAG, "Disable device admin");
                // Raised before removeActiveAdmin so the flag is already visible when the disabled
                // broadcast arrives.
                adminRemovalInitiated = true;
                dpm.removeActiveAdmin(componentName);
            }
        } catch (SecurityException error) {
            LogHelper.logErrorWithThrowable(TAG, "Error device admin", error);
        }
    }

    public static void requestDeviceAdmin(Activity context)
    {
        ComponentName cn = new ComponentName(context, AdminReceiver.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.admin_settings_description));
        // Opens the system activation screen with the explanation text; the outcome comes back
        // through the activity's result with request code 1.
        context.startActivityForResult(intent, 1);
    }

    public static boolean isDeviceAdminActive(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, AdminReceiver.class);
        return dpm.isAdminActive(admin);
    }

    /**
     * Consumes the flag: a removal started by disableDeviceAdmin resets it silently, and any other
     * removal schedules notification 3.
     */
    private void handleAdminDisabled()
    {
        if (!adminRemovalInitiated) {
            LockerHelper.scheduleNotificationCreate(3);
        } else {
            adminRemovalInitiated = false;
        }
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        LogHelper.logWarning(TAG, "onDisableRequested: " + intent.getAction());
        // Returning null means the system shows no extra warning text before the user confirms
        // deactivation.
        return null;
    }

    @Override
    public void onDisabled(Context context, Intent intent)
    {
        LogHelper.logWarning(TAG, "onDisabled: " + intent.getAction());
        handleAdminDisabled();
    }

    @Override
    public void onEnabled(Context context, Intent intent)
    {
        LogHelper.logWarning(TAG, "onEnabled: " + intent.getAction());
        LockerData.INSTANCE.setUninstallProtectionEnabled(true);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        LogHelper.logWarning(TAG, "Action: " + action);

        // Actions are matched here directly; TextUtils.equals accepts a null action, which then
        // matches no branch.
        if (TextUtils.equals(action, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)) {
            LockerData.INSTANCE.setUninstallProtectionEnabled(true);
        } else if (TextUtils.equals(action, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)) {
            /// do nothing here
        } else if (TextUtils.equals(action, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED)) {
            handleAdminDisabled();
        }
    }
}
