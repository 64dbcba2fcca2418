/*
 * Registers the ORMLite DAO for AppCategoryItem rows keyed by Long, with ORMLite's object cache
 * switched on and no operations beyond the base ones.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.bratelor.lagoon2.database.models.AppCategoryItem;

public class AppCategoryItemDaoImpl extends BaseDaoImpl<AppCategoryItem, Long> {

    public AppCategoryItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

}
