package net.bratelor.parent.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import net.bratelor.parent.database.dao.SocialChatItemDaoImpl;

/**
 * Parent's dynamic table to store the student's chats
 */
@DatabaseTable(tableName = SocialChatItem.TABLE_NAME, daoClass = SocialChatItemDaoImpl.class)
public class SocialChatItem {
    /**
     * Name of the table
     */
    public static final String TABLE_NAME = "social_chats";
    /**
     * ID column
     */
    public static final String ID_KEY = "id";
    /**
     * MD5 column
     */
    public static final String MD5_KEY = "md5";
    /**
     * Profile ID column
     */
    public static final String PROFILE_ID_KEY = "profile_id";
    /**
     * Domain ID column
     */
    public static final String DOMAIN_ID_KEY = "domain_id";
    /**
     * Conversation column
     */
    public static final String CONVERSATION_KEY = "conversation";
    /**
     * Last update column
     */
    public static final String LAST_UPDATE_KEY = "last_update";

    /**
     * ID
     */
    @DatabaseField(columnName = ID_KEY, generatedId = true)
    private Long id;
    /**
     * MD5 of the social chat
     */
    @DatabaseField(columnName = MD5_KEY, canBeNull = false)
    private String md5;
    /**
     * Profile ID associated to this chat
     */
    @DatabaseField(columnName = PROFILE_ID_KEY, canBeNull = false)
    private Long profileId;
    /**
     * Domain ID
     */
    @DatabaseField(columnName = DOMAIN_ID_KEY, canBeNull = false)
    private Long domainId;
    /**
     * Conversation of the chat
     */
    @DatabaseField(columnName = CONVERSATION_KEY, canBeNull = false)
    private String conversation;
    /**
     * Date of the last update of this chat
     */
    @DatabaseField(columnName = LAST_UPDATE_KEY, canBeNull = false)
    private Date lastUpdate;

    /**
     * Base constructor
     */
    public SocialChatItem() {
        // empty base constructor
    }

    /**
     * Complete constructor
     */
    public SocialChatItem(String md5, Long profileId, Long domainId, String conversation, Date lastUpdate) {
        // id stays null so ORMLite generates it on create. Every other column is non-null, so a
        // null argument makes the insert fail.
        this.md5 = md5;
        this.profileId = profileId;
        this.domainId = domainId;
        this.conversation = conversation;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Gets the conversation
     *
     * @return conversation
     */
    public String getConversation() {
        return conversation;
    }

    /**
     * Gets the domain ID
     *
     * @return domain ID
     */
    public Long getDomainId() {
        return domainId;
    }

    /**
     * Gets the item ID
     *
     * @return the item ID
     */
    public Long getId() {
        // Generated, with no setter, so it is null until the item is created or read back.
        return id;
    }

    /**
     * Gets the chat's timestamp
     *
     * @return the chat's timestamp
     */
    public Date getLastUpdate() {
        // Stored with ORMLite's default Date type, not DATE_LONG as in NotificationItem.
        return lastUpdate;
    }

    /**
     * Gets the chat's MD5
     *
     * @return the chat's MD5
     */
    public String getMd5() {
        // Together with profileId, this is the lookup key of findByProfileAndMd5, though no unique
        // constraint is declared on it.
        return md5;
    }

    /**
     * Gets the student's profile ID
     *
     * @return the student's profile ID
     */
    public Long getProfileId() {
        return profileId;
    }

    /**
     * Sets the conversation
     *
     * @param conversation conversation
     */
    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    /**
     * Sets the domain ID
     *
     * @param domainId domain ID
     */
    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    /**
     * Sets the chat's timestamp
     *
     * @param lastUpdate the chat's timestamp
     */
    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Sets the chat's MD5
     *
     * @param md5 the chat's MD5
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Sets the chat's profile ID
     *
     * @param profileId the student's profile ID
     */
    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("id: ").append(id).append(", ")
                .append("md5: ").append(md5).append(", ")
                .append("profileId: ").append(profileId).append(", ")
                .append("domainId: ").append(domainId).append(", ")
                .append("conversation: ").append(conversation).append(", ")
                .append("lastUpdate: ").append(lastUpdate)
                .append("}").toString();
    }
}
