package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.ProfileCallLimit;
import net.bratelor.api.locker.models.ProfileCallLimitNumber;
import net.bratelor.api.parent.wrappers.GenericWrapper;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.models.CallLimitItem;
import net.bratelor.lagoon2.database.models.CallLimitNumberItem;

/**
 * Fetches the call limits with their numbers.
 */
public class CallLimitsWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public CallLimitsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        GenericWrapper<ProfileCallLimit> wrapper = getApi().getCallLimits().execute().body();
        if (wrapper == null || wrapper.results == null)
            return Result.failure();

        DatabaseHelper helper = getDatabase();
        helper.runInTransaction(() -> {
            clearTables(CallLimitNumberItem.class, CallLimitItem.class);
            for (ProfileCallLimit limit : wrapper.results)
            {
                CallLimitItem item = new CallLimitItem(limit.id, limit.isEnabled, limit.mode);
                helper.getDao(CallLimitItem.class).create(item);
                if (limit.numbers != null)
                    for (Object number : limit.numbers)
                        if (number != null && ((ProfileCallLimitNumber) number).number != null)
                            helper.getDao(CallLimitNumberItem.class).create(new CallLimitNumberItem(item, ((ProfileCallLimitNumber) number).number));
            }
            return null;
        });
        return Result.success();
    }

    //endregion
}
