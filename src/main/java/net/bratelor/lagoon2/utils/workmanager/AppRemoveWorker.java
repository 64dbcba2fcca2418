package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;

/**
 * Removes an uninstalled application (package name in worker_value_1) from the server and from the local items.
 */
public class AppRemoveWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AppRemoveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        String packageName = getInputData().getString(WORKER_VALUE_1);
        AppItemDaoImpl dao = (AppItemDaoImpl) getDatabase().getDao(AppItem.class);
        AppItem item = dao.findByPackageName(packageName);
        if (item == null)
            return Result.success();

        getApi().removeApplication(item.getId()).execute();
        dao.delete(item);
        return Result.success();
    }

    //endregion
}
