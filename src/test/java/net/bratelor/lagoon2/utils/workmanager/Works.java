package net.bratelor.lagoon2.utils.workmanager;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's WorkManager for tests: requests land in an in-memory work database and wait there
 * (nothing runs them on its own); a test reads what was enqueued and runs a worker the way
 * WorkManager would, with the request's input.
 */
public final class Works
{
    private Works()
    {
    }

    /** A fresh WorkManager whose requests wait until a test runs them. */
    public static void init()
    {
        Context context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration.Builder()
                .setExecutor(command -> { })
                .setTaskExecutor(Runnable::run)
                .build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** The requests enqueued under the locker's tag. */
    public static List<WorkSpec> enqueued()
    {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        List<WorkSpec> specs = new ArrayList<>();
        for (String id : workManager.getWorkDatabase().workTagDao().getWorkSpecIdsWithTag("LockerWorker"))
        {
            WorkSpec spec = workManager.getWorkDatabase().workSpecDao().getWorkSpec(id);
            if (!spec.state.isFinished())
                specs.add(spec);
        }
        return specs;
    }

    /** The waiting request of a worker class, or null. */
    public static WorkSpec enqueued(Class<?> worker)
    {
        WorkSpec found = null;
        for (WorkSpec spec : enqueued())
            if (spec.workerClassName.equals(worker.getName()))
                found = spec;
        return found;
    }

    /** Runs the waiting request of the worker class as WorkManager would. */
    public static ListenableWorker.Result runEnqueued(Class<? extends Worker> worker)
    {
        WorkSpec spec = enqueued(worker);
        assertFalse("nothing enqueued for " + worker.getSimpleName(), spec == null);
        return run(worker, spec.input);
    }

    /** Runs the worker with the given input, on this thread. */
    public static ListenableWorker.Result run(Class<? extends Worker> worker, Data input)
    {
        try
        {
            WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
            return worker.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(RuntimeEnvironment.getApplication(), parameters)
                    .doWork();
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }
}
