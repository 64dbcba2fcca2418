package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.TimeLimitAppItemDaoImpl;

/**
 * TimeLimitApp model
 *
 */
@DatabaseTable(tableName = TimeLimitAppItem.TABLE_NAME, daoClass = TimeLimitAppItemDaoImpl.class)
public class TimeLimitAppItem {

    // table name
    public static final String TABLE_NAME = "time_limit_application_table";

    // keys
    public static final String ID_KEY = "id";
    public static final String TIME_LIMIT_KEY = "time_limit";
    public static final String APPLICATION_KEY = "application";

    // column attributes
    @DatabaseField(columnName = ID_KEY, generatedId = true)
    private Integer id;

    /**
     * Only the parent TimeLimitItem id is stored in the time_limit column. foreignAutoRefresh
     * loads the whole parent when this row is read, which costs an extra query per row.
     */
    @DatabaseField(columnName = TIME_LIMIT_KEY, foreign = true, foreignAutoRefresh = true)
    private TimeLimitItem timeLimit;

    /**
     * NOT NULL, so an application id must be set before the row is created.
     */
    @DatabaseField(columnName = APPLICATION_KEY, canBeNull = false)
    private Long applicationId;

    // getters
    public Long getApplicationId() {
        return applicationId;
    }

    public Integer getId() {
        return id;
    }

    public TimeLimitItem getTimeLimit() {
        return timeLimit;
    }

    // setters
    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public void setTimeLimit(TimeLimitItem timeLimit) {
        this.timeLimit = timeLimit;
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
        // timeLimit is left out. Printing it would run TimeLimitItem.toString, which iterates the
        // parent's lazy collections and queries the database.
        output.append("{")
                .append("id: ").append(id).append(", ")
                .append("applicationId: ").append(applicationId)
                .append("}");

        return output.toString();
    }

    /**
     * Default no parameters constructor
     */
    public TimeLimitAppItem() {
        // empty
    }

    /**
     * Parameterized constructor
     *
     * @param timeLimit     TimeLimitItem instance
     * @param applicationId Application identifier
     */
    public TimeLimitAppItem(TimeLimitItem timeLimit, Long applicationId) {
        this.timeLimit = timeLimit;
        this.applicationId = applicationId;
    }
}
