/*
 * Keeps blacklisted domain entries keyed by Integer with ORMLite's object cache on, and lets
 * callers find or remove them by the domain column rather than by id.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.bratelor.lagoon2.database.models.DomainBlackListItem;

public class DomainBlackListItemDaoImpl extends BaseDaoImpl<DomainBlackListItem, Integer> {

    public DomainBlackListItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

    /**
     * Delete by domain name
     */
    public void deleteByDomain(String domain) throws SQLException {
        DeleteBuilder deleteBuilder = deleteBuilder();

        Where where = deleteBuilder.where();

        where.eq("domain", domain);

        // One DELETE removes every row whose domain equals the argument; when none matches,
        // nothing is deleted.
        delete(deleteBuilder.prepare());
    }

    /**
     * Find by domain
     */
    public DomainBlackListItem findByDomain(String domain) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("domain", domain);

        // Equality on the whole domain string, so no subdomain or pattern matching; returns the
        // first hit or null.
        return (DomainBlackListItem) queryForFirst(queryBuilder.prepare());
    }


}
