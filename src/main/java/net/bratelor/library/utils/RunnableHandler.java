package net.bratelor.library.utils;

import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Runnable handler for uncaught exceptions
 *
 */

@SuppressWarnings("unused")
public class RunnableHandler implements Runnable
{
    //region FIELDS
    final Runnable task;
    //endregion FIELDS

    //region CONSTRUCTORS
    /***
     * Default constructor
     * @param task task to execute
     */
    public RunnableHandler(Runnable task)
    {
        this.task = task;
    }
    //endregion CONSTRUCTORS

    @Override
    public void run()
    {
        // Only Exception is caught, so Errors still propagate. A failure is logged and swallowed,
        // so the executor never sees it and a repeating schedule is not cancelled.
        try
        {
            task.run();
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithThrowable("RunnableHandler", "Executor job failed", e);
        }
    }
}
