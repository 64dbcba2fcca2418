package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Application;
import net.bratelor.api.parent.wrappers.GenericWrapper;

/**
 * Fetches the applications of this phone with their categories and modes.
 */
public class AppsWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AppsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        GenericWrapper<Application> wrapper = getApi().getApplications().execute().body();
        if (wrapper == null)
            return Result.failure();

        storeApplications(wrapper.results);
        return Result.success();
    }

    //endregion
}
