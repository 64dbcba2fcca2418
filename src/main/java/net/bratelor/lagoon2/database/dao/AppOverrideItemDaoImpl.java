/*
 * Stores per-package override entries keyed by String, with ORMLite's object cache on, and offers
 * lookup, removal and an alphabetical listing, all on the package_name column.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import net.bratelor.lagoon2.database.models.AppOverrideItem;

public class AppOverrideItemDaoImpl extends BaseDaoImpl<AppOverrideItem, String> {

    public AppOverrideItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

    /**
     * Delete by package name
     */
    public void deleteByPackageName(String packageName) throws SQLException {
        DeleteBuilder deleteBuilder = deleteBuilder();

        Where where = deleteBuilder.where();

        where.eq("package_name", packageName);

        // A single DELETE removes every row with this package_name; when none matches, nothing is
        // deleted and no error is raised.
        delete(deleteBuilder.prepare());
    }

    /**
     * Find all ordered by package name
     */
    public List findAllOrderedByPackageName() throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        // The true flag sorts ascending, so entries come back in alphabetical package order.
        queryBuilder.orderBy("package_name", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Find by package name
     */
    public AppOverrideItem findByPackageName(String packageName) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("package_name", packageName);

        // Returns the first matching row only, or null when the package has no override.
        return (AppOverrideItem) queryForFirst(queryBuilder.prepare());
    }


}
