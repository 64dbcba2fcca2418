/*
 * Base class for the parent app's WorkManager workers. Its constructor initializes ParentData when
 * the user is registered and it is not yet initialized, so subclasses can read it in runTask.
 * enqueueWorker tags each job "ParentWorker" and passes it to GenericWorker.enqueueDefault.
 * getApi4 supplies the REST API or throws InvalidUserException, and handleFailure turns that
 * exception, like an unauthorized response, into an app exit plus a failed result.
 */
package net.bratelor.parent.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.Operation;
import androidx.work.WorkerParameters;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.RetrofitException;
import net.bratelor.api.parent.ApiProvider;
import net.bratelor.api.parent.RestApi;
import net.bratelor.api.parent.RestApiSupport;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.workmanager.GenericWorker;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.utils.helpers.ParentHelper;

public abstract class GenericWorkerExt extends GenericWorker
{
    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup  the internal state of this worker.
     */
    public GenericWorkerExt(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
        ParentData pd = ParentData.INSTANCE;
        // Both checks are needed: an unregistered user has nothing to load, and an initialized
        // ParentData is not loaded a second time.
        if (pd.isRegistered() && !pd.isInitialized())
            ParentData.INSTANCE.init(context);
    }

    //region Constants

    private static final String WORKER_TAG = "ParentWorker";

    //endregion

    //region Static methods

    public static Operation enqueueWorker(Class<? extends GenericWorker> targetCLass, Data input)
    {
        final Set<String> tags = new HashSet<>();
        // Every job sent through enqueueWorker gets this shared tag.
        tags.add(WORKER_TAG);

        return enqueueDefault(targetCLass, input, tags);
    }

    //endregion

    //region Overriden methods

    @Override
    @Nullable
    protected Result handleFailure(Throwable throwable)
    {
        LogHelper.logErrorWithThrowable(WORKER_TAG, this.getClass().getSimpleName()
                + ": Worker exception", throwable);

        // Unauthorized responses exit the app and fail, and non-retryable responses fail.
        // Retryable RetrofitExceptions fall through to the null return below.
        if (throwable instanceof RetrofitException)
        {
            RetrofitException retrofitException = (RetrofitException)throwable;

            if (RestApiSupport.isUnauthorized(retrofitException))
            {
                // we can't recover from this
                ParentHelper.handleExit(getApplicationContext());
                return Result.failure();
            }
            else if (!RestApiSupport.shouldRetry(retrofitException))
            {
                // don't retry non-recoverable errors
                return Result.failure();
            }
        }
        else if (throwable instanceof InvalidUserException)
        {
            ParentHelper.handleExit(getApplicationContext());
            return Result.failure();
        }
        else if (throwable instanceof SQLException || throwable instanceof NullPointerException)
        {
            // SQL and null-pointer errors fail at once, with no exit of the app.
            return Result.failure();
        }

        // Any throwable not matched above ends here with null instead of a Result. This includes
        // retryable network errors and any other exception type.
        return null;
    }

    //endregion

    //region Getters/Setters

    protected RestApi getApi4()
            throws InvalidUserException
    {
        ApiProvider api = ParentData.INSTANCE.getApiProvider();
        // A null provider throws InvalidUserException, which handleFailure maps to handleExit and
        // Result.failure().
        if (api != null)
            return api.getRestApi();
        else
            throw new InvalidUserException("getApi() returns null");
    }

    //endregion
}
