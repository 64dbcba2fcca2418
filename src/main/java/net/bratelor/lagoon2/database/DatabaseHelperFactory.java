package net.bratelor.lagoon2.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Database helper factory class
 */
public final class DatabaseHelperFactory
{
    private static DatabaseHelper instance = null;

    /**
     * Returns current instance of Database helper
     * @return DatabaseHelper object
     */
    public static synchronized DatabaseHelper getInstance()
    {
        // Null before init and after release.
        return instance;
    }

    /**
     * Releases database helper
     */
    public static synchronized void release()
    {
        LogHelper.logWarning("Locker~DBHelperFactory", "Released DB helper");

        OpenHelperManager.releaseHelper();

        instance = null;
    }

    /**
     * Initializes a database helper.
     * @param context Context.
     */
    public static synchronized void init(Context context)
    {
        // Every init must be paired with one release.
        instance = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }
}
