package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.parent.events.AvatarUpdateEvent;
import net.bratelor.library.LibraryData;

import okhttp3.RequestBody;

/**
 * Uploads the picture file (path in worker_value_1) as the profile's avatar.
 */
public class AvatarUpdateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AvatarUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        long profileId = LibraryData.INSTANCE.getCurrentProfileId();
        RequestBody body = new AvatarUpdateEvent(profileId, getInputData().getString(WORKER_VALUE_1)).buildRequestBody();
        if (body == null)
            return Result.failure();

        getApi().uploadAvatar(profileId, body).execute();
        return Result.success();
    }

    //endregion
}
