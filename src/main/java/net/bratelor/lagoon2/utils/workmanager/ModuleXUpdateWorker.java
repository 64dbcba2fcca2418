package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Profile;

/**
 * Sends the version of the installed call and text module (worker_value_1).
 */
public class ModuleXUpdateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public ModuleXUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        Profile profile = new Profile();
        profile.moduleVersion = getInputData().getString(WORKER_VALUE_1);
        updateProfile(profile);
        return Result.success();
    }

    //endregion
}
