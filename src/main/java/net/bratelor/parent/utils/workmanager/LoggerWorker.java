package net.bratelor.parent.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import net.bratelor.api.parent.utility.LoggerUtility;

public class LoggerWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public LoggerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Keys

    private static final String WORKER_VALUE_1 = "worker_value_1";

    //endregion

    //region Overriden methods

    @Override
    protected Result runTask()
    {
        final String path = getInputData().getString(WORKER_VALUE_1);
        boolean result = LoggerUtility.sendStoredLogs(getApplicationContext(),
                "PARENT", path);

        return result ? Result.success() : Result.failure();
    }

    //endregion
}
