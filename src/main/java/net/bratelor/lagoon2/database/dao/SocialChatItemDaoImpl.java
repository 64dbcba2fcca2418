/*
 * Stores SocialChatItem rows keyed by Integer with ORMLite's object cache on, and finds them by
 * the value held in their md5 column.
 */
package net.bratelor.lagoon2.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.bratelor.lagoon2.database.models.SocialChatItem;

public class SocialChatItemDaoImpl extends BaseDaoImpl<SocialChatItem, Integer> {

    public SocialChatItemDaoImpl(ConnectionSource connectionSource, Class dataClass) throws SQLException
    {
        super(connectionSource, dataClass);

        this.setObjectCache(true);
    }

    /**
     * Find by md5 hash
     */
    public SocialChatItem findByMd5(String hash) throws SQLException {
        QueryBuilder queryBuilder = queryBuilder();

        Where where = queryBuilder.where();

        where.eq("md5", hash);

        // Compares the given string to the md5 column for equality only; returns the first hit, or
        // null when none matches.
        return (SocialChatItem) queryForFirst(queryBuilder.prepare());
    }

}
