package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import net.bratelor.lagoon2.database.dao.SocialChatItemDaoImpl;

/**
 * Social chat message model
 *
 */
@DatabaseTable(tableName = SocialChatItem.TABLE_NAME, daoClass = SocialChatItemDaoImpl.class)
public class SocialChatItem {

    // table name
    public static final String TABLE_NAME = "social_chat_table";

    // keys
    public static final String ID_KEY = "id";
    public static final String MD5_KEY = "md5";
    public static final String DOMAIN_KEY = "domain";
    public static final String DIRECTION_KEY = "direction";
    public static final String PARTNER_KEY = "partner";
    public static final String TEXT_KEY = "text";
    public static final String CONVERSATION_KEY = "conversation";
    public static final String LAST_UPDATE_KEY = "last_update";

    // columns
    @DatabaseField(columnName = ID_KEY, generatedId = true)
    private Integer id;

    /**
     * md5, domain and lastUpdate are NOT NULL in the schema, so creating a row with any of them
     * unset fails. The parameterized constructor sets all three.
     */
    @DatabaseField(columnName = MD5_KEY, canBeNull = false)
    private String md5;

    @DatabaseField(columnName = DOMAIN_KEY, canBeNull = false)
    private String domain;

    /**
     * direction, partner and text may be null. The constructor leaves them unset and they are
     * filled only through their setters.
     */
    @DatabaseField(columnName = DIRECTION_KEY)
    private String direction;

    @DatabaseField(columnName = PARTNER_KEY)
    private String partner;

    @DatabaseField(columnName = TEXT_KEY)
    private String text;

    @DatabaseField(columnName = CONVERSATION_KEY)
    private String conversation;

    @DatabaseField(columnName = LAST_UPDATE_KEY, canBeNull = false)
    private Date lastUpdate;

    public String getConversation() {
        return conversation;
    }

    public String getDirection() {
        return direction;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The database assigns the id on create, so it is null on an instance that has not been stored
     * yet.
     */
    public Integer getId() {
        return id;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public String getMd5() {
        return md5;
    }

    public String getPartner() {
        return partner;
    }

    public String getText() {
        return text;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * To string method
     *
     * @return String to string parsed output
     */
    @Override
    public String toString() {

        // output
        final StringBuilder output = new StringBuilder(getClass().getSimpleName());
        output.append("{")
                .append("id: ").append(id).append(", ")
                .append("md5: ").append(md5).append(", ")
                .append("domain: ").append(domain).append(", ")
                .append("direction: ").append(direction).append(", ")
                .append("text: ").append(text).append(", ")
                .append("partner: ").append(partner).append(", ")
                .append("conversation: ").append(conversation).append(", ")
                .append("lastUpdate: ").append(lastUpdate)
                .append("}");

        return output.toString();
    }

    /**
     * Default no param constructor
     */
    public SocialChatItem() {
        // empty
    }

    /**
     * Parameterized constructor
     *
     * @param md5          MD5 identifier
     * @param domain       Domain
     * @param conversation Conversation
     * @param lastUpdate   Last update date
     */
    public SocialChatItem(String md5, String domain, String conversation, Date lastUpdate) {
        // md5, domain and conversation have no setters. After construction they change only when
        // ORMLite loads a row into the object.
        this.md5 = md5;
        this.domain = domain;
        this.conversation = conversation;
        this.lastUpdate = lastUpdate;
    }
}
