/*
 * Manages AppItem rows keyed by package name through ORMLite, with the object cache on. Deleting
 * an application directly, by a non-null package name, or in bulk through deleteRemoved goes
 * through the overridden delete. That delete first passes the application's id to the time limit
 * and schedule DAOs obtained from DatabaseHelperFactory. The reset methods zero one usage column
 * across the whole table in a single UPDATE and then clear the cache, while the finders each build
 * a one-condition query.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.library.utils.helpers.LibraryHelper;

public class AppItemDaoImpl extends BaseDaoImpl<AppItem, String> {

    public AppItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException {
        super(connectionSource, dataClass);

        // With the object cache on, ORMLite may hand back cached instances for repeated reads of
        // the same id, so bulk updates that bypass it must clear it afterwards.
        this.setObjectCache(true);
    }

    /**
     * Delete removed applications
     */
    public void deleteRemoved() throws SQLException {
        // Rows flagged is_removed are deleted one at a time rather than with a bulk DELETE, so the
        // dependent cleanup in delete runs for each application.
        List<AppItem> appItems = findRemoved();

        if (!LibraryHelper.isCollectionEmpty(appItems)) {
            for (AppItem appItem : appItems) {
                delete(appItem);
            }
        }
    }

    /**
     * Reset pickups used in applications
     */
    public void resetPickupsUsed() throws SQLException {
        UpdateBuilder updateBuilder = updateBuilder();

        updateBuilder.updateColumnValue("pickups_used", 0);

        updateBuilder.update();

        // A builder UPDATE does not touch the object cache, so without this clear, cached AppItems
        // would still show their old pickups_used count.
        clearObjectCache();
    }

    /**
     * Reset time used in applications
     */
    public void resetTimeUsed() throws SQLException {
        UpdateBuilder updateBuilder = updateBuilder();

        updateBuilder.updateColumnValue("time_used", 0);

        updateBuilder.update();

        // Cleared for the same reason as in resetPickupsUsed, so later reads see time_used as 0.
        clearObjectCache();
    }

    @Override
    public int delete(AppItem application) throws SQLException {
        // Time limits and schedules tied to this application's id are handled before its own row
        // is removed; a null application skips this and goes straight to the base delete.
        if (application != null) {
            TimeLimitItemDaoImpl timeLimitItemDao = (TimeLimitItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(TimeLimitItem.class);
            timeLimitItemDao.deleteOrphans(application.getId());

            ScheduleItemDaoImpl scheduleItemDao = (ScheduleItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class);
            scheduleItemDao.deleteOrphanedByApplication(application.getId());
        }

        return super.delete(application);
    }

    @Override
    public int deleteById(String packageName) throws SQLException {
        if (packageName != null) {
            // The String key is the package name, so the row is loaded by package_name and sent
            // through delete to get the dependent cleanup; if nothing matches, delete receives
            // null and skips it.
            return delete(findByPackageName(packageName));
        }

        // Only a null package name reaches the base deleteById, which does no dependent cleanup.
        return super.deleteById(packageName);
    }

    /**
     * Find removed
     */
    public List findRemoved() throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("is_removed", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Find with time used higher than zero
     */
    public List findWithTimeUsed() throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.gt("time_used", 0);

        return query(queryBuilder.prepare());
    }

    /**
     * Find item by id
     */
    public AppItem findById(Long id) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("id", id);

        // Matches the numeric id column, not the String primary key; queryForFirst gives null when
        // no row matches.
        return (AppItem) queryForFirst(queryBuilder.prepare());
    }

    /**
     * Find item by package name
     */
    public AppItem findByPackageName(String packageName) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("package_name", packageName);

        return (AppItem) queryForFirst(queryBuilder.prepare());
    }

    /**
     * Find applications by ids
     */
    public List findByIds(List ids) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.in("id", ids);

        // One IN query returns every application whose id is among the given values.
        return query(queryBuilder.prepare());
    }

    /**
     * Find applications by category ids
     */
    public List findByCategoryIds(List ids)  throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.in("category_id", ids);

        // Same IN match on category_id, returning the applications of all the given categories at
        // once.
        return query(queryBuilder.prepare());
    }
}
