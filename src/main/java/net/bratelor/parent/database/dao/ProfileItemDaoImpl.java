/*
 * Gives access to profile rows, keyed by profile ID. Besides the inherited ORMLite operations, it
 * adds a lookup that builds a where clause on the ID column and returns the first matching row.
 */
package net.bratelor.parent.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.bratelor.parent.database.models.ProfileItem;

/**
 * Implementation class to access the profile table
 */
public class ProfileItemDaoImpl extends BaseDaoImpl<ProfileItem, Long>{
    /**
     * Base constructor
     */
    public ProfileItemDaoImpl(ConnectionSource connectionSource,
                              Class<ProfileItem> dataClass) throws SQLException{
        super(connectionSource, dataClass);
    }

    /**
     * Returns the profile by its id
     *
     * @param id profile id
     */
    public ProfileItem findById(Long id) throws SQLException {
        Where<ProfileItem, Long> where;
        QueryBuilder<ProfileItem, Long> queryBuilder;
        ProfileItem result;

        queryBuilder = queryBuilder();
        where = queryBuilder.where();
        where.eq(ProfileItem.ID_KEY, id);
        // queryForFirst returns null when no row has this ID. Because the ID column is the table's
        // primary key, at most one row can match.
        result = queryForFirst(queryBuilder.prepare());
        return result;
    }
}
