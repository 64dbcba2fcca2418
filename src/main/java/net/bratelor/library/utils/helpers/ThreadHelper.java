package net.bratelor.library.utils.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;


import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.bratelor.library.utils.NamedThreadFactory;
import net.bratelor.library.utils.RunnableHandler;

/**
 * hands out and manages using the thread pools as resources
 */
public final class ThreadHelper
{
    /**
     * creates a pool of threads with a specific name for the new threads
     */
    public static ScheduledExecutorService newNamedScheduledPool(int threadCount, String prefix)
    {
        int size = threadCount;
        // A count of zero or less sizes the pool to the available processor count. A null prefix
        // becomes "rdp".
        String name = prefix == null ? "rdp" : prefix;

        if (size <= 0) {
            size = Runtime.getRuntime().availableProcessors();
        }
        return Executors.newScheduledThreadPool(size, new NamedThreadFactory(name));
    }

    /**
     * creates an auto-sized pool of threads with a specific name for the new threads
     */
    public static ScheduledExecutorService newAutoSizedPool(String prefix)
    {
        return newNamedScheduledPool(0, prefix);
    }

    /**
     * retrieves the name of the current thread
     */
    public static String getCurrentThreadName()
    {
        return Thread.currentThread().getName();
    }

    /**
     * registers a receiver with the default flags
     */
    public static Intent registerReceiver(Context context,
                                          BroadcastReceiver receiver,
                                          IntentFilter filter) {
        // Flags 0 are turned into RECEIVER_EXPORTED by registerReceiverWithFlags.
        return registerReceiverWithFlags(context,
                receiver,
                filter,
                0);
    }

    /**
     * registers a receiver, exported unless other flags are given
     */
    public static Intent registerReceiverWithFlags(Context context,
                                                   BroadcastReceiver receiver,
                                                   IntentFilter filter,
                                                   int flags) {
        // Nonzero flags are passed through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver,
                    filter,
                    flags == 0 ? Context.RECEIVER_EXPORTED : flags);
        }
        return context.registerReceiver(receiver, filter);
    }

    /**
     * runs a Runnable on the main application thread
     */
    public static void runOnMainThread(Runnable runnable)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        // This always posts, even from the main thread, so the runnable never runs inline.
        handler.post(runnable);
    }

    /**
     * runs a Runnable on the provided thread pool
     */
    public static void runOn(Runnable command, ScheduledExecutorService scheduler)
    {
        runDelayedOn(command, 0, scheduler);
    }

    /**
     * runs a Runnable on the provided thread pool with a specified
     * delay (in milliseconds)
     */
    public static void runDelayedOn(Runnable command,
                                     long delayInMs,
                                     ScheduledExecutorService scheduler)
    {
        // run it using an executor
        try {
            // The executor runs the command wrapped in RunnableHandler. The Handler fallback posts
            // the bare command.
            scheduler.schedule(
                    new RunnableHandler(command),
                    delayInMs,
                    TimeUnit.MILLISECONDS);
        } catch (Throwable tr1) {
            LogHelper.logErrorWithThrowable(LOGTAG,
                    "PoolExecutor failed. Trying to run on Handler",
                    tr1);

            // fallback to classic handler
            Handler handler = new Handler();
            handler.postDelayed(command, delayInMs);
        }
    }

    /**
     * runs a Runnable on a new single-thread executor with a specified
     * delay (in milliseconds)
     */
    public static void runDelayed (Runnable runnable, long delayInMs, String prefix)
    {
        // run it using an executor
        try {
            String defaultPrefix = prefix == null ? "rd" : prefix;
            NamedThreadFactory factory = new NamedThreadFactory(defaultPrefix);
            // Each call starts its own executor thread, named from the prefix ("rd" by default).
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(factory);
            executor.schedule(new RunnableHandler(runnable), delayInMs, TimeUnit.MILLISECONDS);
            executor.shutdown();
        } catch (Throwable tr1) {
            LogHelper.logErrorWithThrowable(LOGTAG,
                    "SingleExecutor failed. Trying to run on Handler",
                    tr1);

            // fallback to classic handler
            Handler handler = new Handler();
            handler.postDelayed(runnable, delayInMs);
        }
    }

    private final static String LOGTAG = "ThreadHelper";
}
