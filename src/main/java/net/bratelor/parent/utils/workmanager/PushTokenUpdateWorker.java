package net.bratelor.parent.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.parent.models.Device;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.ParentData;

/**
 * This worker allows to update the device's push token
 */
public class PushTokenUpdateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public PushTokenUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        String token = getInputData().getString(WORKER_VALUE_1);
        // the token itself is not written to the log
        LogHelper.logWarning("ParentWorker",
                "PushTokenUpdateWorker: " + (token != null ? "token received" : "null"));

        // update device FCM token remotely
        if (token != null)
        {
            Device device = new Device();
            device.platform  = "ANDROID";
            device.uuid      = ParentData.INSTANCE.getDeviceId();

            device.pushToken = token;
            device.model     = LibraryHelper.getDeviceName();
            device.version   = "4.6.104";

            getApi4().updateCurrentDevice(device).execute();
            return Result.success();
        }

        return Result.failure();
    }

    //endregion

    //region Keys

    private final static String WORKER_VALUE_1 = "worker_value_1";

    //endregion
}
