/*
 * Link row in schedule_application_table that ties a ScheduleItem to one application id. Each
 * pairing is its own row with a generated id, and no unique constraint stops the same pairing from
 * being stored twice.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.ScheduleAppItemDaoImpl;

@DatabaseTable(tableName = ScheduleAppItem.TABLE_NAME, daoClass = ScheduleAppItemDaoImpl.class)
public class ScheduleAppItem {
    public static final String TABLE_NAME = "schedule_application_table";
    public static final String ID_KEY = "id";
    public static final String SCHEDULE_KEY = "schedule";
    public static final String APPLICATION_KEY = "application";

    @DatabaseField(columnName = ScheduleAppItem.ID_KEY, generatedId = true)
    private Integer id;

    /**
     * This is a foreign column storing the schedule's id. With foreignAutoRefresh, reading a link
     * row also loads the full ScheduleItem.
     */
    @DatabaseField(columnName = ScheduleAppItem.SCHEDULE_KEY, foreign = true, foreignAutoRefresh = true)
    private ScheduleItem schedule;

    /**
     * The application is stored as a plain Long with no foreign key, so ORMLite does not check
     * that it refers to an existing application row.
     */
    @DatabaseField(columnName = ScheduleAppItem.APPLICATION_KEY, canBeNull = false)
    private Long applicationId;

    public ScheduleAppItem() {
    }

    public ScheduleAppItem(ScheduleItem schedule, Long applicationId) {
        this.schedule = schedule;
        this.applicationId = applicationId;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public Integer getId() {
        return id;
    }

    public ScheduleItem getSchedule() {
        return schedule;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public void setSchedule(ScheduleItem schedule) {
        this.schedule = schedule;
    }

    @Override
    public String toString() {
        // The schedule is left out, so printing a link row does not print its ScheduleItem.
        return getClass().getSimpleName() + "{" +
                "id: " + id + ", " +
                "applicationId: " + applicationId + "}";
    }
}
