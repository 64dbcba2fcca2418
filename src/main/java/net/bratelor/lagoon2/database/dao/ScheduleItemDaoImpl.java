/*
 * Manages ScheduleItem rows keyed by Long with ORMLite's object cache on. Deleting a schedule
 * empties its applications and categories collections before removing the row, and both deleteById
 * and deleteOrphanedByApplication route through that delete. The day-based finders start a Where
 * with their base conditions and then hand it to addDayFilter, which ANDs on a match for the given
 * weekday or the one before it. Application and category lookups put their filter on the
 * ScheduleAppItem or ScheduleCategoryItem query builder and join it into the schedule query.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.ScheduleAppItem;
import net.bratelor.lagoon2.database.models.ScheduleCategoryItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.library.utils.helpers.LibraryHelper;

public class ScheduleItemDaoImpl extends BaseDaoImpl<ScheduleItem, Long> {

    public ScheduleItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

    @Override
    public int delete(ScheduleItem schedule) throws SQLException {
        // Both link collections are emptied before the schedule row is deleted; a null schedule or
        // a null collection is skipped, and the base delete is still called.
        if (schedule != null) {
            if (schedule.getApplications() != null) {
                schedule.getApplications().clear();
            }

            if (schedule.getCategories() != null) {
                schedule.getCategories().clear();
            }
        }

        return super.delete(schedule);
    }

    @Override
    public int deleteById(Long id) throws SQLException {
        if (id != null) {
            // The schedule is loaded so delete can clear its links; if the id has no row, delete
            // gets null.
            return delete(findById(id));
        }

        // Only a null id reaches the base deleteById, which skips clearing the links.
        return super.deleteById(id);
    }

    /**
     * Add day filter to query builder: the given day or the day before it
     */
    private void addDayFilter(Where where, int day) throws SQLException {

        // ORMLite's Where keeps its clauses on a stack, and and/or use their Where arguments only
        // as markers. The two eq calls push day clauses, or pops them into one OR clause, and and
        // pops that together with the clause already there. The caller must therefore leave
        // exactly one clause pending, as every caller in this class does. Example: day =
        // Calendar.MONDAY gives enabled = true AND (day_monday = true OR day_sunday = true).
        switch (day) {
            // Sunday wraps back to the end of the week, so the day before it is Saturday.
            case Calendar.SUNDAY:
                where.and(where,
                        where.or(
                                where.eq("day_sunday", true),
                                where.eq("day_saturday", true)
                        )
                );
                break;
            case Calendar.MONDAY:
                where.and(where,
                        where.or(
                                where.eq("day_monday", true),
                                where.eq("day_sunday", true)
                        )
                );
                break;
            case Calendar.TUESDAY:
                where.and(where,
                        where.or(
                                where.eq("day_tuesday", true),
                                where.eq("day_monday", true)
                        )
                );
                break;
            case Calendar.WEDNESDAY:
                where.and(where,
                        where.or(
                                where.eq("day_wednesday", true),
                                where.eq("day_tuesday", true)
                        )
                );
                break;
            case Calendar.THURSDAY:
                where.and(where,
                        where.or(
                                where.eq("day_thursday", true),
                                where.eq("day_wednesday", true)
                        )
                );
                break;
            case Calendar.FRIDAY:
                where.and(where,
                        where.or(
                                where.eq("day_friday", true),
                                where.eq("day_thursday", true)
                        )
                );
                break;
            // A day value outside the seven Calendar weekday constants matches no case, so no day
            // condition is added and the query keeps only its base conditions.
            case Calendar.SATURDAY:
                where.and(where,
                        where.or(
                                where.eq("day_saturday", true),
                                where.eq("day_friday", true)
                        )
                );
                break;
        }
    }

    /**
     * Find enabled items joined with ScheduleAppItems of the application
     */
    private List findJoinedByApplication(Long applicationId) throws SQLException {
        QueryBuilder<ScheduleAppItem, Integer> scheduleAppQueryBuilder = ((ScheduleAppItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(ScheduleAppItem.class)).queryBuilder();

        Where scheduleAppWhere = scheduleAppQueryBuilder.where();
        // Link rows for this application are selected on the ScheduleAppItem DAO's own builder.
        scheduleAppWhere.eq("application", applicationId);

        QueryBuilder<ScheduleItem, Long> scheduleItemQueryBuilder = queryBuilder();

        Where scheduleItemWhere = scheduleItemQueryBuilder.where();
        scheduleItemWhere.eq("enabled", true);

        // The join keeps only enabled schedules that have a link row for the application, so
        // disabled schedules are never returned.
        return scheduleItemQueryBuilder
                .join(scheduleAppQueryBuilder)
                .query();
    }

    /**
     * Delete orphaned items for application
     */
    public void deleteOrphanedByApplication(Long applicationId) throws SQLException {
        // Only enabled schedules linked to the application are examined, so this cleanup leaves
        // disabled ones in place.
        List<ScheduleItem> scheduleItems = findJoinedByApplication(applicationId);

        if (LibraryHelper.isCollectionEmpty(scheduleItems)) {
            return;
        }

        List<ScheduleItem> scheduleItemOrphans = new ArrayList<>();

        for (ScheduleItem scheduleItem : scheduleItems) {
            Collection scheduleAppItems = scheduleItem.getApplications();

            // A schedule with at most one entry in its applications collection counts as orphaned.
            // For example, a schedule linked to apps A and B has size 2 and is kept, while one
            // linked only to A is deleted. Its categories are not checked.
            if (scheduleAppItems.size() <= 1) {
                scheduleItemOrphans.add(scheduleItem);
            }
        }

        // Orphans are gathered first and deleted in a second pass, each through the overridden
        // delete so its link collections are cleared.
        for (ScheduleItem scheduleOrphan: scheduleItemOrphans) {
            delete(scheduleOrphan);
        }
    }

    /**
     * Find all the items ordered by id
     */
    public List findAllOrderedById() throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        queryBuilder.orderBy("id", true);

        // Ascending order by id.
        return query(queryBuilder.prepare());
    }

    /**
     * Find item by id
     */
    public ScheduleItem findById(Long id) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("id", id);

        // Returns null when no schedule has this id.
        return (ScheduleItem) queryForFirst(queryBuilder.prepare());
    }

    /**
     * Find enabled items by day of week
     */
    public List findEnabledByDay(int day) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("enabled", true);

        // Runs after the enabled condition, so addDayFilter has that single clause to AND with.
        addDayFilter(where, day);

        return query(queryBuilder.prepare());
    }

    /**
     * Find enabled items by application and day of week
     */
    public List findEnabledByApplicationAndDay(Long applicationId, int day) throws SQLException {
        QueryBuilder<ScheduleAppItem, Integer> scheduleAppQueryBuilder = ((ScheduleAppItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(ScheduleAppItem.class)).queryBuilder();

        Where scheduleAppWhere = scheduleAppQueryBuilder.where();
        // The application filter sits on the link-table builder, the same join as
        // findJoinedByApplication but with a day condition added on the schedule side.
        scheduleAppWhere.eq("application", applicationId);

        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("enabled", true);

        // Adds the condition for this weekday or the one before it, for example Calendar.TUESDAY
        // adds day_tuesday OR day_monday.
        addDayFilter(where, day);

        return queryBuilder
                .join(scheduleAppQueryBuilder)
                .query();
    }

    /**
     * Find enabled items by category and day of week
     */
    public List findEnabledByCategoryAndDay(Long categoryId, int day) throws SQLException {
        QueryBuilder<ScheduleCategoryItem, Integer> scheduleCategoryQueryBuilder = ((ScheduleCategoryItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(ScheduleCategoryItem.class)).queryBuilder();

        Where scheduleCategoryWhere = scheduleCategoryQueryBuilder.where();
        // Category links are filtered on the ScheduleCategoryItem builder by its category column,
        // mirroring the application variant.
        scheduleCategoryWhere.eq("category", categoryId);

        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("enabled", true);

        addDayFilter(where, day);

        // Returns enabled schedules, active on the given day or the day before it, that are linked
        // to the category.
        return queryBuilder
                .join(scheduleCategoryQueryBuilder)
                .query();
    }

    /**
     * Find enabled items with calls disabled
     */
    public List findCallsDisabledAndEnabled() throws SQLException {
        QueryBuilder<ScheduleItem, Long> scheduleItemQueryBuilder = queryBuilder();

        Where scheduleItemWhere = scheduleItemQueryBuilder.where();
        // Requires calls_disabled AND enabled with no day condition, so schedules for every day
        // come back.
        scheduleItemWhere
                .eq("calls_disabled", true)
                .and()
                .eq("enabled", true);

        PreparedQuery<ScheduleItem> scheduleQuery = scheduleItemQueryBuilder.prepare();

        return query(scheduleQuery);
    }

    /**
     * Find calls disabled by day of week
     */
    public List findCallsDisabledByDay(int day) throws SQLException {
        QueryBuilder<ScheduleItem, Long> scheduleItemQueryBuilder = queryBuilder();

        Where scheduleItemWhere = scheduleItemQueryBuilder.where();
        scheduleItemWhere
                .eq("calls_disabled", true)
                .and()
                .eq("enabled", true);

        // The chained eq/and/eq has already merged into one clause, which addDayFilter needs; for
        // example, day = Calendar.FRIDAY yields calls_disabled AND enabled AND (day_friday OR
        // day_thursday).
        addDayFilter(scheduleItemWhere, day);

        PreparedQuery<ScheduleItem> scheduleQuery = scheduleItemQueryBuilder.prepare();

        return query(scheduleQuery);
    }

}
