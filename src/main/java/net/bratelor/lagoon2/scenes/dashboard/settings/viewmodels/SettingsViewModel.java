package net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.Data;
import androidx.work.Operation;

import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.events.ExtensionModulesEvent;
import net.bratelor.api.locker.models.Module;
import net.bratelor.api.locker.wrappers.ExtensionModulesWrapper;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.ScheduleItemDaoImpl;
import net.bratelor.lagoon2.database.dao.TimeLimitItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.scenes.BaseLockerViewModel;
import net.bratelor.lagoon2.utils.helpers.CaptureHelper;
import net.bratelor.lagoon2.utils.helpers.location.LocationHelper;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.parent.utils.workmanager.LoggerWorker;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;

/**
 * view model for the settings fragment.
 *
 */
public final class SettingsViewModel extends BaseLockerViewModel {

    /** view model mediator */
    private MediatorLiveData mediatorLiveData;

    /** module live data forwarded to the views */
    @SuppressWarnings("rawtypes")
    private MutableLiveData moduleLiveData;

    public SettingsViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    /**
     * check if moduleX is installed
     *
     * @param context context
     * @return moduleX is installed
     */
    public boolean isModuleXInstalled(@NonNull Context context) {
        return SecurityHelper.isPackageInstalled(context, "net.bratelor.modulex");
    }

    /**
     * check if recents screen block is enabled
     */
    public boolean isRecentsBlockEnabled() {
        return LockerData.INSTANCE.isRecentsBlockEnabled();
    }

    /**
     * check if settings screen block is enabled
     */
    public boolean isSettingsBlockEnabled() {
        return LockerData.INSTANCE.isSettingsBlockEnabled();
    }

    /**
     * check if hard block is enabled
     */
    public boolean isHardBlockEnabled() {
        return LockerData.INSTANCE.isHardBlockEnabled();
    }

    /**
     * check if uninstall protection is enabled
     */
    public boolean isUninstallProtectionEnabled() {
        return LockerData.INSTANCE.isUninstallProtectionEnabled();
    }

    /**
     * request available extension modules
     */
    public void requestExtensionModules() {
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.LOADING));
        BusProvider.getMainBus().post(new ExtensionModulesEvent());
    }

    /**
     * report locker settings and details
     *
     * @param context context
     */
    public void logDatabaseState(@NonNull Context context) {
        // Each call alternates between two steps. The first call dumps the state and enqueues the
        // logger worker. While that operation is pending, later calls do nothing. Once its result
        // is done, the next call only clears it, so another call is needed for a fresh dump.
        if (loggerOperation == null) {
            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "-==- DB CURRENT STATE -==-");
            try {
                // The casts assume the factory returns these DAO implementations. An SQLException
                // skips the remaining tables, but the settings lines below are still logged.
                for (ScheduleItem scheduleItem : (List<ScheduleItem>) ((ScheduleItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class)).findAllOrderedById()) {
                    LogHelper.logToLogcat(Log.INFO, "SettingsVM", "ScheduleItem: " + scheduleItem);
                }

                for (TimeLimitItem timeLimitItem : (List<TimeLimitItem>) ((TimeLimitItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(TimeLimitItem.class)).findAllOrdered()) {
                    LogHelper.logToLogcat(Log.INFO, "SettingsVM", "TimeLimitItem: " + timeLimitItem);
                }

                for (AppItem appItem : (List<AppItem>) ((AppItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(AppItem.class)).findWithTimeUsed()) {
                    LogHelper.logToLogcat(Log.INFO, "SettingsVM", "AppItem: " + appItem);
                }
            } catch (SQLException e) {
                LogHelper.logErrorWithThrowable("SettingsVM", "SQL error", e);
            }
            String trackerName = LocationHelper.getActiveTrackerName();
            LockerData lockerData = LockerData.INSTANCE;
            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "trck: " + trackerName + ", skp: " + lockerData.isSkipLocationPermissions());
            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "mx: " + isModuleXActive(context) + ", skp: " + lockerData.isSkipModuleX());
            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "cpt: " + lockerData.isPaidCapture() + ", skp: " + lockerData.isSkipCapture());
            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "shld: " + lockerData.isPaidLookingGlass() + ", skp: " + lockerData.isSkipCapture());
            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "uninst: " + isUninstallProtectionEnabled() +
                    ", set: " + isSettingsBlockEnabled() +
                    ", hblck: " + isHardBlockEnabled() +
                    ", recents: " + isRecentsBlockEnabled() +
                    ", gmode: " + lockerData.isGmode() +
                    ", state: " + getProfileStateName());

            // The standby bucket is logged only on API 30 and up. getSystemService may return
            // null, hence the check.
            if (Build.VERSION.SDK_INT >= 30) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                if (usageStatsManager != null) {
                    LogHelper.logToLogcat(Log.INFO, "SettingsVM", "AppStandbyBucket: " + usageStatsManager.getAppStandbyBucket());
                }
            }

            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "MODULEX_CODE: " + lockerData.getModuleXVersion());
            LogHelper.logToLogcat(Log.INFO, "SettingsVM", "VERSION_CODE: 46104");

            // The auth token goes to the worker under the key "worker_value_1". The worker reads
            // it from its input data, not from this view model.
            String auth = lockerData.getAuthToken(context);
            Data data = new Data.Builder().putString("worker_value_1", auth).build();
            loggerOperation = GenericWorkerExt.enqueueUnique(LoggerWorker.class, data);
        } else if (loggerOperation.getResult().isDone()) {
            loggerOperation = null;
        }
    }

    /** logger worker operation */
    private Operation loggerOperation;

    /**
     * get name of current profile state for internal logging
     */
    private String getProfileStateName() {
        // Profile state 1 maps to BLOCKED and 2 to ALLOWED. Any other value falls through to
        // DEFAULT.
        switch (LockerData.INSTANCE.getProfileState()) {
            case 1:
                return "BLOCKED";
            case 2:
                return "ALLOWED";
        }

        return "DEFAULT";
    }

    /**
     * checks if moduleX as a module version is greater than the one installed in the system
     *
     * @return moduleX module has a higher version than installed in the app
     */
    public boolean isModuleXUpdateAvailable() {
        // Uses the module last posted to moduleLiveData. With no module, the version parses as 0
        // and no update is reported unless the stored version is negative.
        Module module = getSelectedModule();
        String moduleVersion = module != null ? module.version : "";
        int currentVersion = LockerData.INSTANCE.getModuleXVersion();
        int installedVersion = 0;

        try {
            installedVersion = Integer.parseInt(moduleVersion);
        } catch (NumberFormatException e) {
            // silence
        }

        return installedVersion > currentVersion;
    }

    /**
     * log the logout event and log out
     *
     * @param parent activity
     */
    public void trackLockerScreen(@NonNull Activity parent) {
        AnalyticsManagerExt.getInstance().logLogout("locker");
        logout(parent);
    }

    /** post new loading state to internal livedata */
    private void forwardResponse(@NonNull ViewModelResponse response) {
        // Forwards only the loading state. The module itself stays in moduleLiveData.
        mediatorLiveData.setValue(response.getLoadingState());
    }

    /**
     * toggle current state of recents block
     */
    public void toggleRecentsBlock() {
        LockerData.INSTANCE.setRecentsBlockEnabled(!isRecentsBlockEnabled());
    }

    /**
     * toggle current state of settings block
     */
    public void toggleSettingsBlock() {
        LockerData.INSTANCE.setSettingsBlockEnabled(!isSettingsBlockEnabled());
    }

    /**
     * toggle current state of hard block
     */
    public void toggleHardBlock() {
        LockerData.INSTANCE.setHardBlockEnabled(!isHardBlockEnabled());
    }

    /**
     * disable uninstall protection
     *
     * @param parent context
     */
    public void disableUninstallProtection(@NonNull Context parent) {
        // Device admin is turned off before the stored flag is cleared.
        AdminReceiver.disableDeviceAdmin(parent);
        LockerData.INSTANCE.setUninstallProtectionEnabled(false);
    }

    /**
     * get result counter value
     */
    public int getResult() {
        // The counter lives in the saved state, so it survives view model recreation. A missing
        // value counts as 0.
        Integer value = state.get("arg_result");
        return value != null ? value : 0;
    }

    /**
     * increment result counter
     */
    public void incrementResult() {
        state.set("arg_result", getResult() + 1);
    }

    /**
     * resets result value to zero
     */
    public void resetResult() {
        state.set("arg_result", 0);
    }

    /**
     * mediator live data
     * @return data
     */
    @NonNull
    public LiveData getSettingsLiveData() {
        if (mediatorLiveData == null) {
            mediatorLiveData = new MediatorLiveData();
            // The null check makes sure the module source is added only once. Calling
            // getModuleLiveData here also triggers the first extension module request.
            mediatorLiveData.addSource(getModuleLiveData(), response -> {
                SettingsViewModel.this.forwardResponse((ViewModelResponse) response);
            });
        }
        return mediatorLiveData;
    }

    /**
     * check if moduleX is installed and active
     *
     * @param context context
     * @return moduleX is installed and active
     */
    public boolean isModuleXActive(@NonNull Context context) {
        return LockerData.INSTANCE.isModuleXEnabled() && isModuleXInstalled(context);
    }

    /**
     * check if capture is running
     *
     * @return capture is running
     */
    public boolean isCaptureEnabled() {
        return CaptureHelper.isTrackerRunning();
    }

    /**
     * check if result counter reached required threshold
     *
     * @return counter has reached 5
     */
    public boolean hasReachedThreshold() {
        // True once incrementResult has run five times after a reset.
        return getResult() >= 5;
    }

    /**
     * release capture and skip it
     *
     * @param context context
     */
    public void skipCaptureAndStart(@NonNull Context context) {
        LockerData.INSTANCE.setSkipCapture(true);
        // The skip flag is set before the tracker is released.
        CaptureHelper.releaseTracker(context);
    }

    /**
     * get selected module value
     *
     * @return module last received from api
     */
    public Module getSelectedModule() {
        // Needs getModuleLiveData to have run first, because moduleLiveData is created only there.
        // After a LOADING or ERROR response, the value holds no module.
        ViewModelResponse response = (ViewModelResponse) moduleLiveData.getValue();
        return response != null ? (Module) response.getValue() : null;
    }

    /**
     * get the module response live data
     *
     */
    @NonNull
    @SuppressWarnings("rawtypes")
    public LiveData getModuleLiveData() {
        if (moduleLiveData == null) {
            // moduleLiveData must be assigned before requestExtensionModules runs. Otherwise
            // postResponse would drop the LOADING state.
            moduleLiveData = new MutableLiveData<>();
            requestExtensionModules();
        }
        return moduleLiveData;
    }

    @Subscribe
    public void onException(Throwable th) {
        LogHelper.logErrorWithThrowable("SettingsVM", "onException", th);
        // Errors are posted into the same module live data, which replaces any module received
        // earlier.
        postResponse(new ViewModelResponse<>(ViewModelResponse.LoadingState.ERROR));
    }

    /**
     * moduleX module response
     *
     * @param wrapper extension modules wrapper
     */
    @Subscribe
    @SuppressWarnings("unchecked")
    public void onExtensionModulesLoaded(@NonNull ExtensionModulesWrapper wrapper) {
        // Copying the list leaves wrapper.modules unsorted. The copy is sorted in reverse natural
        // order so the greatest Module comes first.
        List<Module> modules = new ArrayList(wrapper.results);

        // An empty list posts nothing, so the live data stays in its LOADING state.
        if (!LibraryHelper.isCollectionEmpty(modules)) {
            Collections.sort(modules, Collections.reverseOrder());
            postResponse(new ViewModelResponse<>(modules.get(0)));
        }
    }

    /**
     * process api response
     *
     * @param response api response
     */
    @SuppressWarnings("unchecked")
    private void postResponse(@NonNull ViewModelResponse response) {
        // Responses that arrive before getModuleLiveData has run are dropped.
        if (moduleLiveData != null) {
            moduleLiveData.setValue(response);
        }
    }
}
