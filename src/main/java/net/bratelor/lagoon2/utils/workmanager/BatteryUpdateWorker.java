package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.ProfileMini;
import net.bratelor.library.LibraryData;

/**
 * Sends the battery level (percent in worker_value_1).
 */
public class BatteryUpdateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public BatteryUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        ProfileMini profile = new ProfileMini();
        profile.id = LibraryData.INSTANCE.getCurrentProfileId();
        profile.batteryLevel = (byte) getInputData().getInt(WORKER_VALUE_1, 0);
        getApi().updateProfileMini(profile.id, profile).execute();
        return Result.success();
    }

    //endregion
}
