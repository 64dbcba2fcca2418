package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Account;
import net.bratelor.lagoon2.LockerData;

/**
 * Fetches the account and keeps its paid features: only what the server's account says is set.
 */
public class AccountWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AccountWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, InvalidUserException
    {
        Account account = getApi().getAccount(null, null).execute().body();
        if (account == null)
            return Result.failure();

        LockerData data = LockerData.INSTANCE;
        data.setFeatured(account.isAllEnabled());
        data.setPaidCapture(Boolean.TRUE.equals(account.captureEnabled));
        data.setPaidGallery(Boolean.TRUE.equals(account.galleryEnabled));
        data.setPaidLookingGlass(Boolean.TRUE.equals(account.aiShieldEnabled));
        return Result.success();
    }

    //endregion
}
