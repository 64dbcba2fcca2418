package net.bratelor.parent.database.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import net.bratelor.parent.database.dao.NotificationItemDaoImpl;

/**
 * App's dynamic table to store the student's notifications
 */
@DatabaseTable(tableName = NotificationItem.TABLE_NAME, daoClass = NotificationItemDaoImpl.class)
public class NotificationItem {
    /**
     * Name of the table
     */
    public static final String TABLE_NAME = "notifications";
    /**
     * ID column
     */
    public static final String ID_KEY = "_id";
    /**
     * Rule ID column
     */
    public static final String RULE_ID_KEY = "rule_id";
    /**
     * Profile ID column
     */
    public static final String PROFILE_ID_KEY = "profile_id";
    /**
     * App ID column
     */
    public static final String APP_ID_KEY = "app_id";
    /**
     * Type column
     */
    public static final String TYPE_KEY = "type";
    /**
     * Message column
     */
    public static final String MESSAGE_KEY = "message";
    /**
     * Last update column
     */
    public static final String LAST_UPDATE_KEY = "last_update";

    /**
     * Notification ID
     */
    @DatabaseField(columnName = ID_KEY, generatedId = true)
    private Long id;
    /**
     * Rule ID, this value can be null whenever we receive a server notification
     * which is not related to an existing rule, but it comes from the server
     */
    @DatabaseField(columnName = RULE_ID_KEY)
    private Long ruleId;
    /**
     * Profile ID associated to this notifications
     */
    @DatabaseField(columnName = PROFILE_ID_KEY, canBeNull = false)
    private Long profileId;
    /**
     * App ID
     */
    @DatabaseField(columnName = APP_ID_KEY)
    private Long appId;
    /**
     * Type of rule
     */
    @DatabaseField(columnName = TYPE_KEY, canBeNull = false)
    private String type;
    /**
     * Message related to the notification
     */
    @DatabaseField(columnName = MESSAGE_KEY)
    private String message;
    /**
     * Date when this notification was generated
     */
    @DatabaseField(columnName = LAST_UPDATE_KEY, dataType = DataType.DATE_LONG, canBeNull = false)
    private Date lastUpdate;

    /**
     * Base constructor
     */
    public NotificationItem() {
        // empty base constructor
    }

    /**
     * Complete constructor
     */
    public NotificationItem(Long ruleId, Long profileId, Long appId, String type, String message, Date lastUpdate) {
        // id stays null so ORMLite generates it on create. profileId, type and lastUpdate are
        // non-null columns, so a null there makes the insert fail.
        this.ruleId = ruleId;
        this.profileId = profileId;
        this.appId = appId;
        this.type = type;
        this.message = message;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Specific constructor for server notification
     */
    public NotificationItem(Long profileId, String type, String message, Date lastUpdate) {
        // Rule and app stay null, so findByRuleId and findByProfileAppAndType with non-null ids
        // never return these items.
        this(null, profileId, null, type, message, lastUpdate);
    }

    /**
     * Gets the notification ID
     *
     * @return the notification ID
     */
    public Long getId() {
        // Null until the item is created. The column is named _id, which Android's CursorAdapter
        // needs in the cursor from queryCursorByProfileId.
        return id;
    }

    /**
     * Gets the ID of the rule which triggered the notification
     *
     * @return the ID of the rule which triggered the notification
     */
    public Long getRuleId() {
        // Null for server notifications.
        return ruleId;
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
     * Gets the notification's app ID
     *
     * @return the notification's app ID
     */
    public Long getAppId() {
        return appId;
    }

    /**
     * Gets the notification's type ID
     *
     * @return the notification's type ID
     */
    public String getTypeId() {
        return type;
    }

    /**
     * Gets the notification's message
     *
     * @return the notification's message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Gets the notification's timestamp
     *
     * @return the notification's timestamp
     */
    public Date getLastUpdate() {
        // Stored as DATE_LONG, epoch milliseconds. The raw cursor therefore returns it as a long,
        // and the DAO's date comparisons are numeric.
        return lastUpdate;
    }

    /**
     * Sets the notification's app ID
     *
     * @param appId the notification's app ID
     */
    public void setAppId(Long appId) {
        this.appId = appId;
    }

    /**
     * Sets the notification's timestamp
     *
     * @param lastUpdate the notification's timestamp
     */
    public void setLastUpdate(Date lastUpdate) {
        // A null timestamp makes the next insert or update fail, since the column is non-null.
        this.lastUpdate = lastUpdate;
    }

    /**
     * Sets the notification's message
     *
     * @param message the notification's message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets the notification's profile ID
     *
     * @param profileId the student's profile ID
     */
    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    /**
     * Sets the notification's rule ID
     *
     * @param ruleId the notification's rule ID
     */
    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * Sets the notification's type ID
     *
     * @param type the notification's type ID
     */
    public void setTypeId(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("id: ").append(id).append(", ")
                .append("ruleId: ").append(ruleId).append(", ")
                .append("profileId: ").append(profileId).append(", ")
                .append("appId: ").append(appId).append(", ")
                .append("type: ").append(type).append(", ")
                .append("message: ").append(message).append(", ")
                .append("lastUpdate: ").append(lastUpdate)
                .append("}").toString();
    }
}
