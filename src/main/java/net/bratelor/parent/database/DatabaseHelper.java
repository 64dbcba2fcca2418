/*
 * Opens the SQLite database at schema version 6 and keeps one ORMLite DAO per model class in a map
 * keyed by that class. findDao reads this map, and onCreate walks its keys to build each table. On
 * upgrade, a fall-through switch applies every step from the stored version onward. An unknown
 * start version, or a step that fails, drops all app tables and rebuilds them through onCreate.
 * The map is filled in the constructor and emptied and nulled by close, so findDao and onCreate
 * must only run between the two.
 */
package net.bratelor.parent.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.database.dao.NotificationItemDaoImpl;
import net.bratelor.parent.database.dao.ProfileItemDaoImpl;
import net.bratelor.parent.database.dao.SocialChatItemDaoImpl;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.database.models.ProfileItem;
import net.bratelor.parent.database.models.SocialChatItem;

/**
 * DB helper class to create/update the tables
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Maps each model class to its DAO. The key set is also the list of tables onCreate creates,
     * so a new model must be put here to get a table.
     */
    private Map daos;

    /**
     * Database Helper constructor
     *
     * @param context application context
     */
    public DatabaseHelper(Context context) {
        // Raising the version number makes the platform call onUpgrade with the version stored on
        // the device.
        super(context, "lagoon_parent.db", null, 6);
        daos = new HashMap();
        // If one DAO constructor throws, the error is only logged and the map keeps only the DAOs
        // put before it. findDao then returns null for the rest, and onCreate creates no table for
        // them.
        try {
            ConnectionSource connectionSource = getConnectionSource();
            daos.put(ProfileItem.class, new ProfileItemDaoImpl(connectionSource, ProfileItem.class));
            daos.put(SocialChatItem.class, new SocialChatItemDaoImpl(connectionSource, SocialChatItem.class));
            daos.put(NotificationItem.class, new NotificationItemDaoImpl(connectionSource, NotificationItem.class));
        } catch (SQLException exc) {
            LogHelper.logErrorWithThrowable("DatabaseHelper", "Error creating DB lagoon_parent.db", exc);
        }
    }

    /**
     * Drops all the tables
     *
     * @param db database
     */
    private void dropAllTables(SQLiteDatabase db) {
        Cursor dbTables;
        String dbTableName;
        ArrayList tablesToDrop;

        // Column index 1 of sqlite_master is the table name. All names are collected and the
        // cursor is closed before any table is dropped.
        dbTables = db.rawQuery("SELECT * FROM sqlite_master WHERE type = 'table';", null);
        dbTables.moveToFirst();
        tablesToDrop = new ArrayList();
        while (!dbTables.isAfterLast()) {
            dbTableName = dbTables.getString(1);
            if (!dbTableName.equals("android_metadata") && !dbTableName.equals("sqlite_sequence")) {
                tablesToDrop.add(dbTableName);
            }
            dbTables.moveToNext();
        }
        dbTables.close();
        dropTables(db, tablesToDrop);
    }

    /**
     * Drops all the given tables
     *
     * @param db database
     * @param tablesToDrop list of table names
     */
    private void dropTables(SQLiteDatabase db, List tablesToDrop) {
        // Each table is dropped in its own transaction, so a failure is logged and the loop goes
        // on with the next name. endTransaction in the finally block commits only when
        // setTransactionSuccessful was reached.
        for (Object tableToDrop : tablesToDrop) {
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS " + tableToDrop + ";");
                db.setTransactionSuccessful();
                LogHelper.logWarning("DatabaseHelper", "Dropped table: " + tableToDrop);
            } catch (Exception exc) {
                LogHelper.logErrorWithThrowable("DatabaseHelper", "Error dropping table " + tableToDrop, exc);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Drops all the tables (except the sqlite ones)
     * and creates them again
     *
     * @param db database
     */
    private void recreateDatabase(SQLiteDatabase db) {
        dropAllTables(db);
        // onCreate gets the helper's own connection source and rethrows any failure as a
        // RuntimeException.
        onCreate(db, getConnectionSource());
    }

    /**
     * Clears all the data from a given table
     *
     * @param modelClass table class
     */
    public void clearTable(Class modelClass) throws SQLException {
        TableUtils.clearTable(getConnectionSource(), modelClass);
    }

    @Override
    public void close() {
        super.close();
        // After close the map is null, so a later findDao or onCreate call throws
        // NullPointerException.
        if (daos != null) {
            daos.clear();
            daos = null;
        }
    }

    /**
     * Returns the DAO implementation of a given model
     *
     * @param table table model class
     * @return Database DAO implementation
     */
    public BaseDaoImpl findDao(Class table) {
        // Returns null for any class that was not registered in the constructor.
        return (BaseDaoImpl) daos.get(table);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // The key set of a HashMap has no fixed order, so the order of table creation is not
            // fixed either. The first failure stops the loop.
            for (Class table : (Set<Class>) daos.keySet()) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException exc) {
            LogHelper.logErrorWithThrowable("DatabaseHelper", "Error creating DB table lagoon_parent.db", exc);
            throw new RuntimeException(exc);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,  ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            DaoManager.clearCache();
            ArrayList tableNamesToDrop = new ArrayList();
            // Cases have no break until case 5. Starting at 3 runs all three steps; starting at 4
            // rebuilds social_chats and then profiles; starting at 5 rebuilds only profiles. Any
            // other stored version, for example 1 or 2, goes to default and recreates every table.
            // newVersion is used only in log messages.
            switch (oldVersion) {
                // from 3 to any version
                case 3:
                    TableUtils.createTableIfNotExists(connectionSource, NotificationItem.class);
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 4 lagoon_parent.db");
                // from 4 to any version
                case 4:
                    tableNamesToDrop.clear();
                    tableNamesToDrop.add(SocialChatItem.TABLE_NAME);
                    // Dropping and then recreating the table discards every stored chat row. The
                    // new table follows the current model fields.
                    dropTables(db, tableNamesToDrop);
                    TableUtils.createTableIfNotExists(connectionSource, SocialChatItem.class);
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 5 lagoon_parent.db");
                // from 5 to any version
                case 5:
                    tableNamesToDrop.clear();
                    tableNamesToDrop.add(ProfileItem.TABLE_NAME);
                    dropTables(db, tableNamesToDrop);
                    TableUtils.createTableIfNotExists(connectionSource, ProfileItem.class);
                    LogHelper.logWarning("DatabaseHelper", "DB schema updated to 6 lagoon_parent.db");
                    // Without this break, a successful upgrade would fall into default and drop
                    // all tables.
                    break;
                default:
                    LogHelper.logWarning("DatabaseHelper",
                            "DB schema recreated lagoon_parent.db from version " + oldVersion + " to version " + newVersion);
                    recreateDatabase(db);
            }
        } catch (SQLException exception) {
            LogHelper.logErrorWithThrowable("DatabaseHelper",
                    "Error upgrading DB lagoon_parent.db from version " + oldVersion + " to version " + newVersion, exception);
            // Any SQLException from an upgrade step falls back to dropping and recreating every
            // app table, so stored data is lost.
            recreateDatabase(db);
        }
    }
}
