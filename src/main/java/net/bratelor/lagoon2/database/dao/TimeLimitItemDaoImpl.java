package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.TimeLimitAppItem;
import net.bratelor.lagoon2.database.models.TimeLimitCategoryItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * DAO for time-limit rules keyed by Long id. Its join queries reach application and category links
 * through TimeLimitAppItem and TimeLimitCategoryItem.
 */
public class TimeLimitItemDaoImpl extends BaseDaoImpl<TimeLimitItem, Long> {
    public TimeLimitItemDaoImpl(ConnectionSource connectionSource,
                                Class dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
        // Turns on ORMLite's object cache, so a row already loaded by id can come back as the same
        // in-memory instance.
        setObjectCache(true);
    }

    /**
     * ANDs the matching day_* flag onto the clause already on the stack, so callers must add
     * exactly one clause first. dayNumber uses Calendar constants, SUNDAY = 1 to SATURDAY = 7.
     */
    private void filterByDay(Where<TimeLimitItem, Long> where, int dayNumber)
            throws SQLException {
        switch (dayNumber) {
            case Calendar.SUNDAY:
                where.and(where, where.eq("day_sunday", true));
                break;

            case Calendar.MONDAY:
                where.and(where, where.eq("day_monday", true));
                break;

            case Calendar.TUESDAY:
                where.and(where, where.eq("day_tuesday", true));
                break;

            case Calendar.WEDNESDAY:
                where.and(where, where.eq("day_wednesday", true));
                break;

            case Calendar.THURSDAY:
                where.and(where, where.eq("day_thursday", true));
                break;

            case Calendar.FRIDAY:
                where.and(where, where.eq("day_friday", true));
                break;

            case Calendar.SATURDAY:
                where.and(where, where.eq("day_saturday", true));
                break;

            // Any other value, e.g. 0 or 8, adds no day filter, so results are limited only by the
            // earlier clause.
            default:
                // do nothing
                break;
        }
    }

    /**
     * Returns enabled items that have at least one TimeLimitAppItem link row pointing at
     * applicationId.
     */
    private List findByApplicationEnabled(Long applicationId)
            throws SQLException {
        // create query builder
        QueryBuilder<TimeLimitAppItem, Integer> timeLimitAppQb =
                ((TimeLimitAppItemDaoImpl) DatabaseHelperFactory.getInstance()
                        .getDao(TimeLimitAppItem.class)).queryBuilder();
        // create where clause
        timeLimitAppQb.where().eq("application", applicationId);
        // create query builder
        QueryBuilder<TimeLimitItem, Long> timeLimitQb = queryBuilder();
        // create where clause
        timeLimitQb.where().eq("enabled", true);
        // join related entity to filter
        timeLimitQb.join(timeLimitAppQb);
        // return results
        return timeLimitQb.query();
    }

    /**
     * Clearing the ORMLite foreign collections removes their link rows before the item itself is
     * deleted. A null entity goes straight to super.delete.
     */
    @Override
    public int delete(TimeLimitItem entity) throws SQLException {
        if (entity != null) {
            if (entity.getApplications() != null) {
                entity.getApplications().clear();
            }

            if (entity.getCategories() != null) {
                entity.getCategories().clear();
            }
        }

        // delete object
        return super.delete(entity);
    }

    /**
     * A non-null id goes through delete so link rows are cleared too. If no row matches, findById
     * yields null and that null is passed on.
     */
    @Override
    public int deleteById(Long id) throws SQLException {
        if (id != null) {
            return delete(findById(id));
        } else {
            return super.deleteById(id);
        }
    }

    /**
     * Deletes enabled items used only by this application and by no category. Both collections
     * must be non-null for every returned item.
     */
    public void deleteOrphans(Long applicationId)
            throws SQLException {
        // get items
        List items = findByApplicationEnabled(applicationId);
        // check if items found
        if (!LibraryHelper.isCollectionEmpty(items)) {
            // create list of unused items
            List<TimeLimitItem> removableItems = new ArrayList<>();

            // iterate items
            for (TimeLimitItem item : (List<TimeLimitItem>) items) {
                // check if item has no other applications and no categories
                if (item.getApplications().size() <= 1 && item.getCategories().size() == 0) {
                    // add item to the list
                    removableItems.add(item);
                }
            }

            // iterate items to remove
            for (TimeLimitItem item : removableItems) {
                // remove item
                delete(item);
            }
        }
    }

    /**
     * Find all items ordered by id
     *
     * @return the list of items
     * @throws SQLException an error has occurred
     */
    public List findAllOrdered()
            throws SQLException {
        // create query builder
        QueryBuilder<TimeLimitItem, Long> qb = queryBuilder();
        // order result
        qb.orderBy("id", true);
        // return query
        return query(qb.prepare());
    }

    /**
     * The enabled clause must come before filterByDay, which ANDs onto it. Results are in
     * ascending id order.
     */
    public List findEnabledByDay(int dayNumber)
            throws SQLException {
        // create query builder
        QueryBuilder<TimeLimitItem, Long> qb = queryBuilder();
        // order result
        qb.orderBy("id", true);
        // create filter
        Where<TimeLimitItem, Long> where = qb.where();
        // filter by enabled
        where.eq("enabled", true);
        // filter by day
        filterByDay(where, dayNumber);
        // return query result
        return query(qb.prepare());
    }

    /**
     * Returns null when no row has this id.
     */
    public TimeLimitItem findById(Long id)
            throws SQLException {
        // create query builder
        QueryBuilder<TimeLimitItem, Long> qb = queryBuilder();
        // create where clause
        qb.where().eq("id", id);
        // return query result
        return queryForFirst(qb.prepare());
    }

    /**
     * The where clause is built before the join so the enabled and day filters apply to time-limit
     * rows. Only links to applicationId count.
     */
    public List findByApplicationAndDay(Long applicationId, int dayNumber)
            throws SQLException {
        // create query builder
        QueryBuilder<TimeLimitAppItem, Integer> timeLimitAppQb =
                ((TimeLimitAppItemDaoImpl) DatabaseHelperFactory.getInstance()
                        .getDao(TimeLimitAppItem.class)).queryBuilder();
        // create where clause
        timeLimitAppQb.where().eq("application", applicationId);
        // create query builder
        QueryBuilder<TimeLimitItem, Long> timeLimitQb = queryBuilder();
        // query filter
        Where<TimeLimitItem, Long> where = timeLimitQb.where();
        // filter by enabled
        where.eq("enabled", true);
        // filter by day
        filterByDay(where, dayNumber);
        // join related entity to filter
        timeLimitQb.join(timeLimitAppQb);
        // return results
        return timeLimitQb.query();
    }

    /**
     * Same as findByApplicationAndDay, but matches TimeLimitCategoryItem links for categoryId.
     */
    public List findByCategoryAndDay(Long categoryId, int dayNumber)
            throws SQLException {
        // create query builder
        QueryBuilder<TimeLimitCategoryItem, Integer> timeLimitCategoryQb =
                ((TimeLimitCategoryItemDaoImpl) DatabaseHelperFactory.getInstance()
                        .getDao(TimeLimitCategoryItem.class)).queryBuilder();
        // create where clause
        timeLimitCategoryQb.where().eq("category", categoryId);
        // create query builder
        QueryBuilder<TimeLimitItem, Long> timeLimitQb = queryBuilder();
        // query filter
        Where<TimeLimitItem, Long> where = timeLimitQb.where();
        // filter by enabled
        where.eq("enabled", true);
        // filter by day
        filterByDay(where, dayNumber);
        // join related entity to filter
        timeLimitQb.join(timeLimitCategoryQb);
        // return query results
        return timeLimitQb.query();
    }
}
