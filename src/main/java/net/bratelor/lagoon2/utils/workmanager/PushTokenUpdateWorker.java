package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Sends the phone's push token (worker_value_1) as the profile's registration id, so that the server can reach this phone.
 */
public class PushTokenUpdateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public PushTokenUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        String token = getInputData().getString(WORKER_VALUE_1);
        // the token itself is not written to the log
        LogHelper.logWarning("LockerWorker",
                "PushTokenUpdateWorker: " + (token != null ? "token received" : "null"));
        if (token == null)
            return Result.failure();

        Profile profile = new Profile();
        profile.registrationId = token;
        updateProfile(profile);
        return Result.success();
    }

    //endregion
}
