/*
 * Base worker whose doWork runs the subclass's runTask, passes any thrown failure to
 * handleFailure, and otherwise retries until the attempt count passes 5. Static helpers build
 * one-time requests with exponential backoff from 15000 ms, a network-type constraint, input data
 * and tags. They enqueue them either plainly or as unique work, named after the worker's simple
 * class name by default and replacing earlier work of that name.
 */
package net.bratelor.library.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.bratelor.api.exceptions.InvalidUserException;

public abstract class GenericWorker extends Worker
{
    public GenericWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }

    protected abstract Result runTask()
            throws IOException, SQLException, InvalidUserException;

    protected abstract Result handleFailure(Throwable e);

    @Override
    public Result doWork()
    {
        try
        {
            // When shouldRun returns false, runTask is skipped and control falls to the
            // attempt-count check, so the work is retried or failed rather than succeeding.
            if (shouldRun()) return runTask();
        }
        catch (Throwable failure)
        {
            // A null result from handleFailure means no decision, leaving the attempt-count check
            // below to choose between retry and failure.
            Result retry = handleFailure(failure);
            if (retry != null) return retry;
        }

        // getRunAttemptCount starts at 0, so runs 0 through 5 return Result.retry() and the
        // seventh run onward returns Result.failure().
        return getRunAttemptCount() > 5 ? Result.failure() : Result.retry();
    }

    protected boolean shouldRun()
    {
        return true;
    }


    /**
     * Null arguments take defaults: empty data, the single tag "GenericWorker", and a connected
     * network.
     */
    protected static OneTimeWorkRequest createRequest(Class workerClass, Data data, Set tags, NetworkType networkType)
    {
        data = data == null ? Data.EMPTY : data;
        tags = tags == null ? new HashSet(Arrays.asList("GenericWorker")) : tags;
        networkType = networkType == null ? NetworkType.CONNECTED : networkType;
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workerClass)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15000L, TimeUnit.MILLISECONDS)
                .setConstraints(buildConstraints(networkType))
                .setInputData(data);

        // Each tag is cast to String, so a non-String element throws ClassCastException here.
        for (Object tag : tags)
            builder.addTag((String) tag);

        return builder.build();
    }

    public static Operation enqueue(Class workerClass, Data data, Set tags, NetworkType networkType)
    {
        OneTimeWorkRequest request = createRequest(workerClass, data, tags, networkType);
        Operation operation = WorkManager.getInstance().enqueue(request);

        return operation;
    }

    public static Operation enqueueDefault(Class workerClass, Data data, Set tags)
    {
        return enqueueNamed(workerClass, data, tags, null);
    }

    public static Operation enqueueNamed(Class workerClass, Data data, Set tags, String name)
    {
        return enqueueUnique(workerClass, data, tags, name, null);
    }

    public static Operation enqueueUnique(Class workerClass, Data data, Set tags, String name, NetworkType networkType)
    {
        // enqueueDefault and enqueueNamed pass null here, so the unique name falls back to the
        // class's simple name.
        name = name == null ? workerClass.getSimpleName() : name;

        OneTimeWorkRequest request = createRequest(workerClass, data, tags, networkType);
        // With REPLACE, enqueuing under a name already in use cancels the existing work of that
        // name in favour of this request.
        Operation operation = WorkManager.getInstance().enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, request);

        return operation;
    }


    protected static Constraints buildConstraints(NetworkType networkType)
    {
        return new Constraints.Builder()
                .setRequiredNetworkType(networkType)
                .build();
    }
}
