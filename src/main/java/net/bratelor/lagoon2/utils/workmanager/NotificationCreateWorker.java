package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.Date;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.ProfileNotification;
import net.bratelor.lagoon2.R;

/**
 * Tells the parent what the phone lost (worker_value_1: 2 location turned off, 3 device administrator removed, 4 no storage permission).
 */
public class NotificationCreateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public NotificationCreateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        int text;
        switch (getInputData().getInt(WORKER_VALUE_1, 0))
        {
            case 2:
                text = R.string.notification_location_disabled;
                break;
            case 3:
                text = R.string.notification_admin_disabled;
                break;
            case 4:
                text = R.string.notification_storage_denied;
                break;
            default:
                return Result.failure();
        }

        Context context = getApplicationContext();
        ProfileNotification notification = new ProfileNotification();
        notification.date = new Date();
        notification.application = context.getPackageName();
        notification.title = context.getString(R.string.app_name);
        notification.text = context.getString(text);
        getApi().createNotification(notification).execute();
        return Result.success();
    }

    //endregion
}
