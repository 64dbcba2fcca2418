/*
 * Provides the ORMLite DAO for TimeLimitCategoryItem rows keyed by Integer with the object cache
 * switched on, adding nothing beyond the base operations.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.bratelor.lagoon2.database.models.TimeLimitCategoryItem;

public class TimeLimitCategoryItemDaoImpl extends BaseDaoImpl<TimeLimitCategoryItem, Integer> {

    public TimeLimitCategoryItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

}
