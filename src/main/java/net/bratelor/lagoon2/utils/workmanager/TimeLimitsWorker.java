package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.ProfileTimeLimit;
import net.bratelor.api.parent.wrappers.GenericWrapper;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.models.TimeLimitAppItem;
import net.bratelor.lagoon2.database.models.TimeLimitCategoryItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;

/**
 * Fetches the time limits with the applications and categories they cover.
 */
public class TimeLimitsWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public TimeLimitsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        GenericWrapper<ProfileTimeLimit> wrapper = getApi().getTimeLimits().execute().body();
        if (wrapper == null || wrapper.results == null)
            return Result.failure();

        DatabaseHelper helper = getDatabase();
        helper.runInTransaction(() -> {
            clearTables(TimeLimitAppItem.class, TimeLimitCategoryItem.class, TimeLimitItem.class);
            for (ProfileTimeLimit limit : wrapper.results)
            {
                TimeLimitItem item = new TimeLimitItem(limit.id, limit.isEnabled, limit.timeLimit, limit.isMonday, limit.isTuesday,
                        limit.isWednesday, limit.isThursday, limit.isFriday, limit.isSaturday, limit.isSunday);
                helper.getDao(TimeLimitItem.class).create(item);
                if (limit.applications != null)
                    for (Object applicationId : limit.applications)
                        helper.getDao(TimeLimitAppItem.class).create(new TimeLimitAppItem(item, (Long) applicationId));
                if (limit.categories != null)
                    for (Object categoryId : limit.categories)
                        helper.getDao(TimeLimitCategoryItem.class).create(new TimeLimitCategoryItem(item, (Long) categoryId));
            }
            return null;
        });
        return Result.success();
    }

    //endregion
}
