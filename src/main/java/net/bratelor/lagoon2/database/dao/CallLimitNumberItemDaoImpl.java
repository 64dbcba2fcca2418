/*
 * Queries CallLimitNumberItem rows, keyed by Integer with ORMLite's object cache on, either all in
 * id order or filtered through their parent call limit. findNumbersByMode puts the parent
 * conditions on CallLimitItemDaoImpl's query builder and joins that builder into this DAO's query.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.CallLimitItem;
import net.bratelor.lagoon2.database.models.CallLimitNumberItem;

public class CallLimitNumberItemDaoImpl extends BaseDaoImpl<CallLimitNumberItem, Integer> {

    public CallLimitNumberItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

    /**
     * Find all ordered by id
     */
    public List findAllOrderedById() throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        queryBuilder.orderBy("id", true);

        // Ascending order by id.
        return query(queryBuilder.prepare());
    }

    /**
     * Find number items of enabled call limits by mode
     */
    public List findNumbersByMode(int mode) throws SQLException {
        // The enabled and mode conditions sit on the CallLimitItem builder, not on this one, so
        // they filter the joined parent rows.
        QueryBuilder<CallLimitItem, Long> callLimitQueryBuilder = ((CallLimitItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(CallLimitItem.class)).queryBuilder();

        Where callLimitWhere = callLimitQueryBuilder.where();
        callLimitWhere
                .eq("enabled", true)
                .and()
                .eq("mode", mode);

        QueryBuilder queryBuilder = queryBuilder();
        // ORMLite joins the two tables over the foreign field that links them, so only numbers
        // whose call limit is enabled in the given mode are returned.
        return queryBuilder
                .join(callLimitQueryBuilder)
                .query();
    }

}
