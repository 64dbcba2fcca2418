package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.ApplicationOverride;

/**
 * Asks the parent to open a blocked application (package name in worker_value_1); the answer comes back by push.
 */
public class AppOverrideCreateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AppOverrideCreateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        String packageName = getInputData().getString(WORKER_VALUE_1);
        if (packageName == null)
            return Result.failure();

        ApplicationOverride override = new ApplicationOverride();
        override.application = packageName;
        getApi().createApplicationOverride(override).execute();
        return Result.success();
    }

    //endregion
}
