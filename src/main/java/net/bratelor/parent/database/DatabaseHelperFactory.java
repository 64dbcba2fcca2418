package net.bratelor.parent.database;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;

import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Helper to provide a DatabaseHelper instance
 */
public final class DatabaseHelperFactory {
    /**
     * Database helper instance
     */
    private static DatabaseHelper instance;

    /**
     * Returns the DatabaseHelper instance
     *
     * @return DB helper instance
     */
    public static synchronized DatabaseHelper getInstance() {
        // Null before init and after release.
        return instance;
    }

    /**
     * Releases the DatabaseHelper instance
     */
    public static synchronized void release() {
        LogHelper.logWarning("Parent~DBHelperFactory", "Released DB helper");
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /**
     * Creates the DatabaseHelper instance
     *
     * @param context current context
     */
    public static synchronized void init(Context context) {
        // A second call replaces the held helper without closing it; release is what closes one.
        instance = new DatabaseHelper(context);
        // Clearing ORMLite caches after building keeps objects and DAOs from an earlier helper out
        // of the new one.
        BaseDaoImpl.clearAllInternalObjectCaches();
        DaoManager.clearDaoCache();
    }
}
