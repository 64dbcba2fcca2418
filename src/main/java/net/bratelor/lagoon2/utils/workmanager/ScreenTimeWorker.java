package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.Date;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Profile;

/**
 * Sends the screen time of the day (seconds in worker_value_1, 0 when only the pickups changed) and the pickups (worker_value_2).
 */
public class ScreenTimeWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public ScreenTimeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        int duration = getInputData().getInt(WORKER_VALUE_1, 0);
        Profile profile = new Profile();
        profile.screenTimeCounter = duration > 0 ? duration : null;
        profile.pickupsCounter = getInputData().getInt(WORKER_VALUE_2, 0);
        profile.lastUpdateScreenTime = new Date();
        updateProfile(profile);
        return Result.success();
    }

    //endregion
}
