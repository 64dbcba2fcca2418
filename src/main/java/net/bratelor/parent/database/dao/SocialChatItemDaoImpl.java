package net.bratelor.parent.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import net.bratelor.parent.database.models.SocialChatItem;

/**
 * Implementation class to access the social chat table
 */
public class SocialChatItemDaoImpl extends BaseDaoImpl<SocialChatItem, Long> {
    /**
     * Base constructor
     */
    public SocialChatItemDaoImpl(ConnectionSource connectionSource, Class<SocialChatItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the social chat related to a given profile and md5
     *
     * @param profileId profile id
     * @param md5 chat MD5
     *
     * @return the social chat related to a given profile and md5
     */
    public SocialChatItem findByProfileAndMd5(Long profileId, String md5) throws SQLException {
        QueryBuilder<SocialChatItem, Long> queryBuilder;
        Where<SocialChatItem, Long> where;
        SocialChatItem result;

        queryBuilder = this.queryBuilder();
        where = queryBuilder.where();
        where.eq(SocialChatItem.PROFILE_ID_KEY, profileId);
        where.and();
        where.eq(SocialChatItem.MD5_KEY, md5);
        // md5 is not declared unique, so if several rows share a profile and md5, only the first
        // row the query yields is returned. Returns null when none match.
        result = queryForFirst(queryBuilder.prepare());
        return result;
    }
}
