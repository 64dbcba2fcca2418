package net.bratelor.parent.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import net.bratelor.parent.database.dao.ProfileItemDaoImpl;

/**
 * App's dynamic table to store the kid profiles
 */
@DatabaseTable(tableName = ProfileItem.TABLE_NAME, daoClass = ProfileItemDaoImpl.class)
public class ProfileItem {
    /**
     * Name of the table
     */
    public static final String TABLE_NAME = "profiles";
    /**
     * Profile ID column
     */
    public static final String ID_KEY = "id";
    /**
     * Notifications update column
     */
    public static final String LAST_UPDATE_NOTIFICATIONS_KEY = "last_update_notifications";
    /**
     * Push notifications update column
     */
    public static final String LAST_UPDATE_PUSH_NOTIFICATIONS_KEY = "last_update_push_notifications";

    /**
     * Last update date for notifications
     */
    @DatabaseField(columnName = LAST_UPDATE_NOTIFICATIONS_KEY)
    private Date lastUpdateNotifications;
    /**
     * Last update data for push notifications
     */
    @DatabaseField(columnName = LAST_UPDATE_PUSH_NOTIFICATIONS_KEY)
    private Date lastUpdatePushNotifications;
    /**
     * Profile ID
     */
    @DatabaseField(columnName = ID_KEY, id = true)
    private Long id;

    /**
     * Base constructor
     */
    public ProfileItem() {
        // empty base constructor
    }

    /**
     * Partial constructor
     */
    public ProfileItem(Long id) {
        // The id is not generated (id = true), so every stored profile needs one set by the
        // caller. Both dates start null.
        this.id = id;
    }

    /**
     * Gets the profile ID
     *
     * @return the profile ID
     */
    public Long getId() {
        return id;
    }

    /**
     * Gets the last update date for notifications
     *
     * @return last update date for notifications
     */
    public Date getLastUpdateNotifications() {
        // Stored with ORMLite's default Date type, not DATE_LONG as in NotificationItem. May be
        // null.
        return lastUpdateNotifications;
    }

    /**
     * Gets the last update date for push notifications
     *
     * @return last update date for push notifications
     */
    public Date getLastUpdatePushNotifications() {
        return lastUpdatePushNotifications;
    }

    /**
     * Sets the profile ID
     *
     * @param id profile ID
     */
    public void setId(Long id) {
        // The id is the primary key ORMLite uses to find the row, so changing it on a stored item
        // makes the next update target a different row.
        this.id = id;
    }

    /**
     * Sets the last update date for notifications
     *
     * @param lastUpdateNotifications last update date for notifications
     */
    public void setLastUpdateNotifications(Date lastUpdateNotifications) {
        this.lastUpdateNotifications = lastUpdateNotifications;
    }

    /**
     * Sets the last update date for push notifications
     *
     * @param lastUpdatePushNotifications last update date for push notifications
     */
    public void setLastUpdatePushNotifications(Date lastUpdatePushNotifications) {
        this.lastUpdatePushNotifications = lastUpdatePushNotifications;
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("id: ").append(id).append(", ")
                .append("lastUpdateNotifications: ").append(lastUpdateNotifications).append(", ")
                .append("lastUpdatePushNotifications: ").append(lastUpdatePushNotifications)
                .append("}").toString();
    }
}
