package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.lagoon2.LockerData;

/**
 * Keeps the PIN the child set (worker_value_1) and sends it, so that the parent sees it.
 */
public class PinUpdateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public PinUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        String pin = getInputData().getString(WORKER_VALUE_1);
        if (pin == null)
            return Result.failure();

        LockerData.INSTANCE.setPin(getApplicationContext(), pin);

        Profile profile = new Profile();
        profile.unblockPassword = pin;
        updateProfile(profile);
        return Result.success();
    }

    //endregion
}
