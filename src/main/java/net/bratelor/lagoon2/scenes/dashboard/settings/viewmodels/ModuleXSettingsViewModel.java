package net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import net.bratelor.api.locker.models.Module;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.receivers.ServiceProtectorReceiver;
import net.bratelor.lagoon2.scenes.BaseLockerViewModel;
import net.bratelor.library.utils.helpers.SecurityHelper;

/**
 * moduleX view model
 *
 */
public final class ModuleXSettingsViewModel extends BaseLockerViewModel {

    public ModuleXSettingsViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    /**
     * check if the protector is enabled
     */
    public boolean isModuleXEnabled() {
        return LockerData.INSTANCE.isModuleXEnabled();
    }

    /**
     * enable service protector
     */
    public void enableServiceProtector(@NonNull Context context) {
        ServiceProtectorReceiver.enforceProtection(context);
    }

    /**
     * check if module x is installed
     *
     * @param context current context
     * @return moduleX is installed
     */
    public boolean isModuleXInstalled(@NonNull Context context) {
        return SecurityHelper.isPackageInstalled(context, "net.bratelor.modulex");
    }

    /**
     * get module stored in the saved state
     *
     * @return module with currently passed version
     */
    public Module getModule() {
        // Returns the module passed in under "arg_type", or null if none was passed.
        return (Module) state.get("arg_type");
    }

    /**
     * checks if the passed module version is greater than the installed moduleX version
     *
     * @return moduleX module has a higher version than installed in the app
     */
    public boolean isModuleXUpdateAvailable() {
        Module module = getModule();
        String moduleVersion = module != null ? module.version : "";
        // Despite the names, installedVersion holds the passed module's version and currentVersion
        // holds the stored one.
        int currentVersion = LockerData.INSTANCE.getModuleXVersion();
        int installedVersion = 0;

        try {
            // A null module or a non-numeric version leaves 0. For example, "12" against a stored
            // 11 reports an update, while "1.2" never does unless the stored value is negative.
            installedVersion = Integer.parseInt(moduleVersion);
        } catch (NumberFormatException e) {
            // silence
        }

        // Only a strictly greater passed version counts as an update. Equal versions return false.
        return installedVersion > currentVersion;
    }

}
