package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import android.content.pm.PackageManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Application;

/**
 * Sends an installed application (package name in worker_value_1) and keeps what the server answers.
 */
public class AppCreateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AppCreateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        String packageName = getInputData().getString(WORKER_VALUE_1);
        Application application;
        try
        {
            application = describeApplication(getApplicationContext(), packageName);
        }
        catch (PackageManager.NameNotFoundException | NullPointerException e)
        {
            return Result.failure();
        }

        storeApplications(Collections.singletonList(getApi().createApplication(application).execute().body()));
        return Result.success();
    }

    //endregion
}
