package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.ProfileSchedule;
import net.bratelor.api.parent.wrappers.GenericWrapper;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.models.ScheduleAppItem;
import net.bratelor.lagoon2.database.models.ScheduleCategoryItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;

/**
 * Fetches the schedules with the applications and categories they cover.
 */
public class SchedulesWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public SchedulesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        GenericWrapper<ProfileSchedule> wrapper = getApi().getSchedules().execute().body();
        if (wrapper == null || wrapper.results == null)
            return Result.failure();

        DatabaseHelper helper = getDatabase();
        helper.runInTransaction(() -> {
            clearTables(ScheduleAppItem.class, ScheduleCategoryItem.class, ScheduleItem.class);
            for (ProfileSchedule schedule : wrapper.results)
            {
                ScheduleItem item = new ScheduleItem(schedule.id, schedule.name, schedule.isEnabled, schedule.isCallsDisabled,
                        schedule.isBlockAll, schedule.isMonday, schedule.isTuesday, schedule.isWednesday, schedule.isThursday,
                        schedule.isFriday, schedule.isSaturday, schedule.isSunday, schedule.beginTime, schedule.endTime);
                helper.getDao(ScheduleItem.class).create(item);
                if (schedule.applications != null)
                    for (Object applicationId : schedule.applications)
                        helper.getDao(ScheduleAppItem.class).create(new ScheduleAppItem(item, (Long) applicationId));
                if (schedule.categories != null)
                    for (Object categoryId : schedule.categories)
                        helper.getDao(ScheduleCategoryItem.class).create(new ScheduleCategoryItem(item, (Long) categoryId));
            }
            return null;
        });
        return Result.success();
    }

    //endregion
}
