package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.ProfileMini;
import net.bratelor.library.LibraryData;

/**
 * Sends the system version (worker_value_1) and the app version (worker_value_2).
 */
public class VersionUpdateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public VersionUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        ProfileMini profile = new ProfileMini();
        profile.id = LibraryData.INSTANCE.getCurrentProfileId();
        profile.osVersion = getInputData().getString(WORKER_VALUE_1);
        profile.appVersion = getInputData().getString(WORKER_VALUE_2);
        getApi().updateProfileMini(profile.id, profile).execute();
        return Result.success();
    }

    //endregion
}
