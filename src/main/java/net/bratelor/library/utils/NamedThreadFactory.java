package net.bratelor.library.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Named thread factory
 *
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class NamedThreadFactory implements ThreadFactory
{
    //region FIELDS
    // Name prefix
    private final String namePrefix;
    // Thread factory
    private final ThreadFactory delegate;
    //endregion FIELDS

    //region CONSTRUCTORS
    /***
     * Default constructor
     * @param namePrefix name prefix
     */
    public NamedThreadFactory(String namePrefix)
    {
        this.namePrefix = namePrefix;
        // The default factory names threads like "pool-1-thread-1" and makes them non-daemon with
        // normal priority.
        this.delegate =  Executors.defaultThreadFactory();
    }
    //endregion CONSTRUCTORS

    @Override
    public Thread newThread(Runnable runnable)
    {
        Thread thread = delegate.newThread(runnable);
        // Prefix "sync" gives "sync-pool-1-thread-1"; the default name is kept so threads from one
        // pool stay distinguishable.
        thread.setName(namePrefix + "-" + thread.getName());
        return thread;
    }
}
