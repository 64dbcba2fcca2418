/*
 * Manages CallLimitItem rows keyed by Long with ORMLite's object cache on. Deletion empties an
 * item's numbers collection before removing its row, and deleteById loads the item first so it
 * takes that same path. The finders list every item in id order, fetch one by id, or select the
 * enabled items of a given mode.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import net.bratelor.lagoon2.database.models.CallLimitItem;

public class CallLimitItemDaoImpl extends BaseDaoImpl<CallLimitItem, Long> {

    public CallLimitItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

    @Override
    public int delete(CallLimitItem call) throws SQLException {
        if (call != null && call.getNumbers() != null) {
            // The numbers collection is emptied before the parent row goes; a null item or a null
            // collection skips this, and the base delete still runs.
            call.getNumbers().clear();
        }

        return super.delete(call);
    }

    @Override
    public int deleteById(Long id) throws SQLException {
        if (id != null) {
            // The entity is loaded so delete can clear its numbers; an id with no row gives null,
            // which delete passes on without clearing anything.
            return delete(findById(id));
        }

        // Reached only for a null id.
        return super.deleteById(id);
    }

    /**
     * Find all ordered by id
     */
    public List findAllOrderedById() throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        queryBuilder.orderBy("id", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Find item by id
     */
    public CallLimitItem findById(Long id) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("id", id);

        // Returns null when no row has this id.
        return (CallLimitItem) queryForFirst(queryBuilder.prepare());
    }

    /**
     * Find enabled items by mode
     */
    public List findEnabledByMode(int mode) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("enabled", true)
                .and()
                .eq("mode", mode);

        // Both conditions must hold: enabled = true AND mode equals the given value.
        return query(queryBuilder.prepare());
    }

}
