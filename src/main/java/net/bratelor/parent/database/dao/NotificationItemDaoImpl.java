package net.bratelor.parent.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.database.models.NotificationItem;

/**
 * Implementation class to access the notifications table
 */
public class NotificationItemDaoImpl extends BaseDaoImpl<NotificationItem, Long> {
    /**
     * Base constructor
     */
    public NotificationItemDaoImpl(ConnectionSource connectionSource,
                                   Class<NotificationItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
        // With the object cache on, reads of the same id can return the same Java object, so
        // changing a returned item also changes what later queries hand back.
        setObjectCache(true);
    }

    /**
     * Deletes the items in a given list by batches of 999 items
     *
     * @param list items to delete
     */
    private void deleteInBatches(List list) throws SQLException{
        int batch, startIndex, endIndex; // range to delete per batch

        // Deleting a collection binds one argument per id. The batches keep each statement within
        // 999 arguments, the long-standing default SQLite limit. An empty list issues no delete.
        if (!LibraryHelper.isCollectionEmpty(list)) {
            batch = 0;
            do {
                // For 2500 items the ranges are [0,999), [999,1998) and [1998,2500). For 1998
                // items the loop stops after two batches, since endIndex then equals the size.
                startIndex = 999 * batch++;
                endIndex = 999 * batch;
                if (endIndex > list.size()) {
                    endIndex = list.size();
                }
                delete(list.subList(startIndex, endIndex));
            } while (endIndex < list.size());
        }
    }

    /**
     * Deletes the notifications of a given profile
     *
     * @param profileId profile id
     */
    public void deleteByProfileId(Long profileId) throws SQLException {
        // Loads the full items first, then deletes them by id.
        deleteInBatches(findByProfileId(profileId));
    }

    /**
     * Deletes the notifications of a given profile which are older than a given date
     *
     * @param lastUpdate last update date
     * @param profileId profile id
     */
    public void deleteOlderThan(Date lastUpdate, Long profileId) throws SQLException {
        // Strictly older: items stamped exactly at lastUpdate are kept, since findBefore uses lt.
        deleteInBatches(findBefore(lastUpdate, profileId));
    }

    /**
     * Returns all the notifications of a given profile
     * as a plain cursor
     *
     * @param db database
     * @param profileId profile id
     *
     * @return all the notifications of a given profile
     */
    public Cursor queryCursorByProfileId(SQLiteDatabase db, Long profileId) {
        // The caller owns the cursor and must close it. Rows come newest first and do not go
        // through the object cache. A null profileId yields "=null", which matches no row.
        return db.rawQuery("Select * From `" + NotificationItem.TABLE_NAME + "` Where `" +
                NotificationItem.PROFILE_ID_KEY + "`=" + profileId + " Order by `" +
                NotificationItem.LAST_UPDATE_KEY + "` DESC", null);
    }

    /**
     * Returns the notification associated to a given rule
     *
     * @param ruleId rule id
     */
    public NotificationItem findByRuleId(Long ruleId) throws SQLException {
        QueryBuilder<NotificationItem, Long> queryBuilder;
        Where<NotificationItem, Long> where;
        NotificationItem result;

        queryBuilder = this.queryBuilder();
        where = queryBuilder.where();
        where.eq(NotificationItem.RULE_ID_KEY, ruleId);
        // Only the first match is returned, or null when none match.
        result = queryForFirst(queryBuilder.prepare());
        return result;
    }

    /**
     * Returns the notifications that are updated after a given date
     *
     * @param lastUpdate last update date
     * @param profileId profile id
     *
     * @return the notifications that are updated after a given date
     */
    public List findUpdatedSince(Date lastUpdate, Long profileId) throws SQLException {
        QueryBuilder<NotificationItem, Long> queryBuilder;
        Where<NotificationItem, Long> where;
        List results;

        queryBuilder = this.queryBuilder();
        where = queryBuilder.where();
        where.ge(NotificationItem.LAST_UPDATE_KEY, lastUpdate);
        where.and();
        where.eq(NotificationItem.PROFILE_ID_KEY, profileId);
        results = this.query(queryBuilder.prepare());
        return results;
    }

    /**
     * Returns the notifications that are updated before a given date
     *
     * @param lastUpdate last update date
     * @param profileId profile id
     *
     * @return the notifications that are updated before a given date
     */
    public List findBefore(Date lastUpdate, Long profileId) throws SQLException {
        QueryBuilder<NotificationItem, Long> queryBuilder;
        Where<NotificationItem, Long> where;
        List results;

        queryBuilder = this.queryBuilder();
        where = queryBuilder.where();
        where.lt(NotificationItem.LAST_UPDATE_KEY, lastUpdate);
        where.and();
        where.eq(NotificationItem.PROFILE_ID_KEY, profileId);
        results = this.query(queryBuilder.prepare());
        return results;
    }

    /**
     * Returns the notifications of a given profile and app
     *
     * @param profileId profile id
     * @param appId app id
     * @param type notification type
     */
    public List findByProfileAppAndType(Long profileId, Long appId, String type) throws SQLException {
        Where<NotificationItem, Long> where;
        QueryBuilder<NotificationItem, Long> builder;
        List results;

        builder = this.queryBuilder();
        where = builder.where();
        where.eq(NotificationItem.PROFILE_ID_KEY, profileId);
        where.and();
        where.eq(NotificationItem.APP_ID_KEY, appId);
        where.and();
        where.eq(NotificationItem.TYPE_KEY, type);
        results = this.query(builder.prepare());
        return results;
    }

    /**
     * Returns the notifications of a given profile
     *
     * @param profileId profile id
     */
    public List findByProfileId(Long profileId) throws SQLException {
        Where<NotificationItem, Long> where;
        QueryBuilder<NotificationItem, Long> builder;
        List results;

        builder = this.queryBuilder();
        where = builder.where();
        where.eq(NotificationItem.PROFILE_ID_KEY, profileId);
        results = this.query(builder.prepare());
        return results;
    }
}
