/*
 * Provides the ORMLite DAO for ScheduleAppItem link rows keyed by Integer with the object cache
 * on; ScheduleItemDaoImpl uses its query builder to join schedules to applications.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.bratelor.lagoon2.database.models.ScheduleAppItem;

public class ScheduleAppItemDaoImpl extends BaseDaoImpl<ScheduleAppItem, Integer> {

    public ScheduleAppItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

}
