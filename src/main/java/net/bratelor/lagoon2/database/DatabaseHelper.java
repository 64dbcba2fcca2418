/*
 * Opens and versions the SQLite file lagoon.db through ORMLite and hands out one DAO for each
 * listed model class. The constructor fills the DAO map first; onCreate then creates a table for
 * every class key in that map, and getDao looks a DAO up by its model class. onUpgrade applies
 * schema steps by falling through from the stored version to the current one, while an unknown
 * version or an SQLException from ORMLite drops all user tables and rebuilds them through
 * recreateDatabase. The raw table helpers share the SQLiteDatabase passed in by the open helper,
 * and each runs its statement in its own nested transaction.
 */
package net.bratelor.lagoon2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.dao.AppCategoryItemDaoImpl;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.AppOverrideItemDaoImpl;
import net.bratelor.lagoon2.database.dao.CallLimitItemDaoImpl;
import net.bratelor.lagoon2.database.dao.CallLimitNumberItemDaoImpl;
import net.bratelor.lagoon2.database.dao.DomainBlackListItemDaoImpl;
import net.bratelor.lagoon2.database.dao.DomainWhiteListItemDaoImpl;
import net.bratelor.lagoon2.database.dao.ScheduleAppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.ScheduleCategoryItemDaoImpl;
import net.bratelor.lagoon2.database.dao.ScheduleItemDaoImpl;
import net.bratelor.lagoon2.database.dao.SocialChatItemDaoImpl;
import net.bratelor.lagoon2.database.dao.TimeLimitAppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.TimeLimitCategoryItemDaoImpl;
import net.bratelor.lagoon2.database.dao.TimeLimitItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppCategoryItem;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.AppOverrideItem;
import net.bratelor.lagoon2.database.models.CallLimitItem;
import net.bratelor.lagoon2.database.models.CallLimitNumberItem;
import net.bratelor.lagoon2.database.models.DomainBlackListItem;
import net.bratelor.lagoon2.database.models.DomainWhiteListItem;
import net.bratelor.lagoon2.database.models.ScheduleAppItem;
import net.bratelor.lagoon2.database.models.ScheduleCategoryItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.SocialChatItem;
import net.bratelor.lagoon2.database.models.TimeLimitAppItem;
import net.bratelor.lagoon2.database.models.TimeLimitCategoryItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.lagoon2.utils.workmanager.AccountWorker;
import net.bratelor.lagoon2.utils.workmanager.AppCategoriesWorker;
import net.bratelor.lagoon2.utils.workmanager.AppsWorker;
import net.bratelor.lagoon2.utils.workmanager.CallLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsBlackListWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsWhiteListWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.ProfileWorker;
import net.bratelor.lagoon2.utils.workmanager.SchedulesWorker;
import net.bratelor.lagoon2.utils.workmanager.TimeLimitsWorker;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Database helper class. Helps to construct Data acccess objects and to initialize a database.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    /**
     * Keys are model Class objects and values their DAO implementations; the key set is also the
     * list of tables onCreate creates, so a new model needs an entry in the constructor to get a
     * table and a DAO.
     */
    private final Map daoMap = new HashMap();

    /**
     * Construction.
     */
    public DatabaseHelper(Context context)
    {
        // Database file lagoon.db, default cursor factory (null), schema version 35; a stored
        // version below 35 makes the open helper call onUpgrade with the stored number.
        super(context, "lagoon.db", null, 35);

        // construct all daoImpl classes and map them to corresponding data classes
        try
        {
            // Every DAO below is built on this same connection source.
            ConnectionSource cs = getConnectionSource();

            daoMap.put(AppOverrideItem.class, new AppOverrideItemDaoImpl(cs, AppOverrideItem.class));
            daoMap.put(AppItem.class, new AppItemDaoImpl(cs, AppItem.class));
            daoMap.put(TimeLimitItem.class, new TimeLimitItemDaoImpl(cs, TimeLimitItem.class));
            daoMap.put(TimeLimitAppItem.class, new TimeLimitAppItemDaoImpl(cs, TimeLimitAppItem.class));
            daoMap.put(TimeLimitCategoryItem.class, new TimeLimitCategoryItemDaoImpl(cs, TimeLimitCategoryItem.class));
            daoMap.put(CallLimitItem.class, new CallLimitItemDaoImpl(cs, CallLimitItem.class));
            daoMap.put(CallLimitNumberItem.class, new CallLimitNumberItemDaoImpl(cs, CallLimitNumberItem.class));
            daoMap.put(ScheduleItem.class, new ScheduleItemDaoImpl(cs, ScheduleItem.class));
            daoMap.put(ScheduleAppItem.class, new ScheduleAppItemDaoImpl(cs, ScheduleAppItem.class));
            daoMap.put(ScheduleCategoryItem.class, new ScheduleCategoryItemDaoImpl(cs, ScheduleCategoryItem.class));
            daoMap.put(DomainWhiteListItem.class, new DomainWhiteListItemDaoImpl(cs, DomainWhiteListItem.class));
            daoMap.put(DomainBlackListItem.class, new DomainBlackListItemDaoImpl(cs, DomainBlackListItem.class));
            daoMap.put(SocialChatItem.class, new SocialChatItemDaoImpl(cs, SocialChatItem.class));
            daoMap.put(AppCategoryItem.class, new AppCategoryItemDaoImpl(cs, AppCategoryItem.class));
        }
        catch (SQLException e)
        {
            // The failure is only logged, so the map keeps the DAOs put before the failing one and
            // getDao returns null for the rest.
            LogHelper.logErrorWithThrowable("DatabaseHelper", "Error creating DB lagoon.db",  e);
        }
    }

    /**
     * Get data access object for a corresponding data class.
     * @param clazz Data class.
     * @return Data access object.
     */
    @SuppressWarnings("UnusedDeclaration")
    public BaseDaoImpl getDao(Class clazz)
    {
        // Plain map lookup: a class not registered in the constructor yields null, as does any
        // class after close has emptied the map.
        return (BaseDaoImpl) daoMap.get(clazz);
    }

    /**
     * Closes the helper and forgets all data access objects held by it.
     */
    @Override
    public void close()
    {
        super.close();

        // After the parent has closed its connection the DAOs are dropped, so getDao returns null
        // from here on.
        daoMap.clear();
    }

    /**
     * Run code in transaction.
     * @param pCallable Callback to run.
     * @return Object returned by the callback.
     */
    public Object runInTransaction(Callable pCallable) throws SQLException
    {
        // ORMLite commits when the callable returns, rolls back if it throws, and passes the
        // callable's return value back to the caller.
        return TransactionManager.callInTransaction(getConnectionSource(), pCallable);
    }

    /**
     * Clears database table.
     * @param clazz Class of the table.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void clearTable(Class clazz) throws SQLException
    {
        // Deletes all rows but keeps the table and its schema.
        TableUtils.clearTable(getConnectionSource(), clazz);
    }

    /**
     * Creates database table.
     * @param clazz Class of the table.
     */
    public void createTable(Class clazz) throws SQLException
    {
        TableUtils.createTable(getConnectionSource(), clazz);
    }

    /**
     * Drops database table.
     * @param clazz Class of the table.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void dropTable(Class clazz) throws SQLException
    {
        // The third argument asks ORMLite to ignore errors, so dropping a table that does not
        // exist does not throw.
        TableUtils.dropTable(getConnectionSource(), clazz, true);
    }

    /**
     * Recreates database table.
     * @param clazz Class of the table.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void recreateTable(Class clazz) throws SQLException
    {
        // Drop comes before create, so all rows in the table are lost and the new table follows
        // the current mapping of the class.
        dropTable(clazz);
        createTable(clazz);
    }

    /**
     * Initialize a database.
     * @param sqLiteDatabase SQLite database connection.
     * @param cs Connection source.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource cs)
    {
        try
        {
            // HashMap key order is unspecified, so tables are created in no fixed order; a class
            // missing from daoMap gets no table here.
            Iterator dmi = daoMap.keySet().iterator();

            while (dmi.hasNext())
            {
                Class tableClass = (Class) dmi.next();

                TableUtils.createTable(cs, tableClass);
            }
        }
        catch (SQLException e)
        {
            LogHelper.logErrorWithThrowable("DatabaseHelper", "Error creating DB table lagoon.db", e);
            // Rethrown unchecked, which aborts opening the database instead of carrying on with a
            // partial schema.
            throw new RuntimeException(e);
        }
    }

    /**
     * Upgrade a database.
     * @param sqLiteDatabase SQLite database connection.
     * @param cs Connection source.
     * @param oldVersion Old version of the database.
     * @param newVersion New version of the database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource cs, int oldVersion, int newVersion)
    {
        // on an SQLException the database is recreated
        try
        {
            int version = oldVersion;

            // Empties ORMLite's DAO cache so DAOs later looked up through DaoManager are built
            // anew instead of reused from the cache.
            DaoManager.clearCache();

            ArrayList<String> classList = new ArrayList<String>();

            // Cases fall through, so every step from the stored version up to 34 runs in order;
            // for example, oldVersion 32 only logs at 32, creates the black list table at 33, then
            // drops and recreates the white list table at 34 and stops at the break.
            switch (version)
            {
                case 22:
                    TableUtils.createTableIfNotExists(cs, ScheduleCategoryItem.class);
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 23 lagoon.db");
                case 23:
                    // alterTable catches its own errors, so a column that already exists is logged
                    // and skipped and the following steps still run.
                    alterTable(sqLiteDatabase, "time_limit_table", "ADD COLUMN day_monday BOOLEAN DEFAULT 1");
                    alterTable(sqLiteDatabase, "time_limit_table", "ADD COLUMN day_tuesday BOOLEAN DEFAULT 1");
                    alterTable(sqLiteDatabase, "time_limit_table", "ADD COLUMN day_wednesday BOOLEAN DEFAULT 1");
                    alterTable(sqLiteDatabase, "time_limit_table", "ADD COLUMN day_thursday BOOLEAN DEFAULT 1");
                    alterTable(sqLiteDatabase, "time_limit_table", "ADD COLUMN day_friday BOOLEAN DEFAULT 1");
                    alterTable(sqLiteDatabase, "time_limit_table", "ADD COLUMN day_saturday BOOLEAN DEFAULT 1");
                    alterTable(sqLiteDatabase, "time_limit_table", "ADD COLUMN day_sunday BOOLEAN DEFAULT 1");
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 24 lagoon.db");
                case 24:
                    alterTable(sqLiteDatabase, "application_table", "ADD COLUMN pickups_used INTEGER DEFAULT 0");
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 25 lagoon.db");
                case 25:
                    TableUtils.createTableIfNotExists(cs, CallLimitItem.class);
                    TableUtils.createTableIfNotExists(cs, CallLimitNumberItem.class);
                    alterTable(sqLiteDatabase, "schedule_table", "ADD COLUMN calls_disabled BOOLEAN DEFAULT 0");
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 26 lagoon.db");
                case 26:
                    // The list is shared by all drop steps and cleared first so names from an
                    // earlier step are not dropped a second time.
                    classList.clear();
                    classList.add("system_application_table");
                    dropTables(sqLiteDatabase, classList);
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 27 lagoon.db");
                case 27:
                    classList.clear();
                    classList.add("favorite_table");
                    classList.add("history_table");
                    dropTables(sqLiteDatabase, classList);
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 28 lagoon.db");
                case 28:
                    TableUtils.createTableIfNotExists(cs, AppCategoryItem.class);
                    // The worker is only enqueued for a registered user; otherwise the new table
                    // simply stays empty.
                    if (LockerData.INSTANCE.isRegistered())
                    {
                        GenericWorkerExt.enqueueUnique(AppCategoriesWorker.class, null);
                    }
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 29 lagoon.db");
                case 29:
                    alterTable(sqLiteDatabase, "application_table", "ADD COLUMN is_removed BOOLEAN DEFAULT 0");
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 30 lagoon.db");
                case 30:
                    classList.clear();
                    classList.add("social_chat_table");
                    dropTables(sqLiteDatabase, classList);
                    // The old table and its rows are discarded and the table is created again from
                    // the current SocialChatItem mapping.
                    TableUtils.createTableIfNotExists(cs, SocialChatItem.class);
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 31 lagoon.db");
                case 31:
                    TableUtils.createTableIfNotExists(cs, DomainWhiteListItem.class);
                    if (LockerData.INSTANCE.isRegistered())
                    {
                        GenericWorkerExt.enqueueUnique(DomainsWhiteListWorker.class, null);
                    }
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 32 lagoon.db");
                case 32:
                    // Step 32 to 33 changes no schema, so this case only logs and falls through.
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 33 lagoon.db");
                case 33:
                    TableUtils.createTableIfNotExists(cs, DomainBlackListItem.class);
                    if (LockerData.INSTANCE.isRegistered())
                    {
                        GenericWorkerExt.enqueueUnique(DomainsBlackListWorker.class, null);
                    }
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 34 lagoon.db");
                case 34:
                    classList.clear();
                    classList.add("domain_white_list_table");
                    // The white list table, including one just created at step 31 on the same run,
                    // is dropped and rebuilt from the current DomainWhiteListItem mapping.
                    dropTables(sqLiteDatabase, classList);
                    TableUtils.createTableIfNotExists(cs, DomainWhiteListItem.class);
                    if (LockerData.INSTANCE.isRegistered())
                    {
                        GenericWorkerExt.enqueueUnique(DomainsWhiteListWorker.class, null);
                    }
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 35 lagoon.db");
                    // The only break in the step chain; every earlier case falls through to here.
                    break;
                default:
                    // Reached for any stored version outside 22 to 34, for example 21, where no
                    // step chain exists and the whole schema is rebuilt.
                    LogHelper.logWarning("DatabaseHelper", "DB schema recreated lagoon.db from version " + oldVersion + " to version " + newVersion);
                    recreateDatabase(sqLiteDatabase);
                    break;
            }
        }
        catch (SQLException e)
        {
            LogHelper.logErrorWithThrowable("DatabaseHelper", "Error upgrading DB lagoon.db from version " + oldVersion + " to version " + newVersion, e);
            // Only TableUtils calls can throw SQLException here, because alterTable and dropTables
            // catch their own errors.
            recreateDatabase(sqLiteDatabase);
        }
    }

    /**
     * Alters database table.
     * @param pTable Table name.
     * @param pAlteration What to do.
     */
    private void alterTable(SQLiteDatabase sqLiteDatabase, String pTable, String pAlteration)
    {
        // Runs nested inside the transaction the open helper holds during onUpgrade.
        sqLiteDatabase.beginTransaction();
        try
        {
            // The alteration text is appended as given, producing for example ALTER TABLE
            // time_limit_table ADD COLUMN day_monday BOOLEAN DEFAULT 1;
            sqLiteDatabase.execSQL("ALTER TABLE " + pTable + " " + pAlteration + ";");
            sqLiteDatabase.setTransactionSuccessful();

            LogHelper.logWarning("DatabaseHelper", "Altered table: " + pTable);
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithThrowable("DatabaseHelper", "Error altering table " + pTable, e);
            // A failed ALTER changes nothing, so the nested transaction is still ended as
            // successful and the surrounding upgrade is kept.
            sqLiteDatabase.setTransactionSuccessful();
        }
        finally
        {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Drops all tables from database.
     */
    private void dropAllTables(SQLiteDatabase sqLiteDatabase)
    {
        // sqlite_master holds one row per schema object; filtering on type keeps tables only.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table';", null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and nothing is dropped.
        cursor.moveToFirst();

        ArrayList<String> tableNames = new ArrayList<String>();

        while (!cursor.isAfterLast())
        {
            // Column 1 of sqlite_master is the object name.
            String tableName = cursor.getString(1);

            // The two internal tables are kept: sqlite_sequence belongs to SQLite itself and
            // android_metadata is maintained by Android's database layer.
            if (!tableName.equals("android_metadata") && !tableName.equals("sqlite_sequence"))
            {
                tableNames.add(tableName);
            }

            cursor.moveToNext();
        }

        // Names are gathered and the cursor closed before any DROP runs, so the query is not read
        // while tables are removed.
        cursor.close();

        dropTables(sqLiteDatabase, tableNames);
    }

    /**
     * Drops tables from database.
     * @param pTableList List of table names to drop.
     */
    private void dropTables(SQLiteDatabase sqLiteDatabase, List pTableList)
    {
        // Each name gets its own nested transaction, so one failing drop does not stop the later
        // ones.
        Iterator i = pTableList.iterator();

        while (i.hasNext())
        {
            String tableName = (String) i.next();

            sqLiteDatabase.beginTransaction();
            try
            {
                // IF EXISTS makes a name with no table a no-op, so older schemas that lack a
                // listed table upgrade without error.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
                sqLiteDatabase.setTransactionSuccessful();

                LogHelper.logWarning("DatabaseHelper", "Dropped table: " + tableName);
            }
            catch (Exception e)
            {
                LogHelper.logErrorWithThrowable("DatabaseHelper", "Error dropping table " + tableName, e);
                // As in alterTable, the surrounding upgrade is kept.
                sqLiteDatabase.setTransactionSuccessful();
            }
            finally
            {
                sqLiteDatabase.endTransaction();
            }

        }
    }

    /**
     * Recreates database, e.g. in case of problems with current database schema.
     */
    private void recreateDatabase(SQLiteDatabase sqLiteDatabase)
    {
            // Tables are rebuilt by onCreate from the daoMap keys, so they follow the current
            // model mappings; a RuntimeException from onCreate propagates out of this method.
            dropAllTables(sqLiteDatabase);
            onCreate(sqLiteDatabase, getConnectionSource());

            // schedule the workers for all tables, but only when user is registered
            if (LockerData.INSTANCE.isRegistered())
            {
                // Each worker class is passed to GenericWorkerExt.enqueueUnique, and only for a
                // registered user; otherwise the rebuilt tables stay empty.
                GenericWorkerExt.enqueueUnique(AccountWorker.class, null);
                GenericWorkerExt.enqueueUnique(ProfileWorker.class, null);
                GenericWorkerExt.enqueueUnique(AppsWorker.class, null);
                GenericWorkerExt.enqueueUnique(SchedulesWorker.class, null);
                GenericWorkerExt.enqueueUnique(TimeLimitsWorker.class, null);
                GenericWorkerExt.enqueueUnique(CallLimitsWorker.class, null);
                GenericWorkerExt.enqueueUnique(AppCategoriesWorker.class, null);
                GenericWorkerExt.enqueueUnique(DomainsWhiteListWorker.class, null);
                GenericWorkerExt.enqueueUnique(DomainsBlackListWorker.class, null);
            }
    }
}
