/*
 * Thin view model for the admin settings screen that hands off to the device admin receiver and
 * the shared locker data. It can start the admin request from an activity, check whether admin is
 * active, and set the uninstall protection flag.
 */
package net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.scenes.BaseLockerViewModel;

/**
 * view model for admin settings fragment
 *
 */
public final class AdminSettingsViewModel extends BaseLockerViewModel {

    public AdminSettingsViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    /** enable admin rights */
    public void enableAdmin(@NonNull Activity parent) {
        // Needs an Activity, not just a Context, unlike the status check below.
        AdminReceiver.requestDeviceAdmin(parent);
    }

    /** check if device admin is active */
    public boolean isAdminActive(@NonNull Context context) {
        return AdminReceiver.isDeviceAdminActive(context);
    }

    /** enable uninstall protection flag */
    public void enableUninstallProtection() {
        LockerData.INSTANCE.setUninstallProtectionEnabled(true);
    }
}
