package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import android.text.TextUtils;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.library.LibraryData;

/**
 * Fetches the current profile and keeps the settings the parent can change: modes, state (1 blocks all, 2 allows play) and the PIN.
 */
public class ProfileWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public ProfileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        Profile profile = getApi().getProfile(LibraryData.INSTANCE.getCurrentProfileId()).execute().body();
        if (profile == null)
            return Result.failure();

        LockerData data = LockerData.INSTANCE;
        data.setGmode(Boolean.TRUE.equals(profile.isGmodeEnabled));
        data.setWifiRequired(Boolean.TRUE.equals(profile.isGalleryWifiRequired));
        data.setProfileState(profile.state != null ? profile.state : 0);

        // a PIN the parent set for this phone
        if (!TextUtils.isEmpty(profile.unblockPassword))
            data.setPin(getApplicationContext(), profile.unblockPassword);
        return Result.success();
    }

    //endregion
}
