package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.TimeLimitCategoryItemDaoImpl;

/**
 * TimeLimitCategory model
 *
 */
@DatabaseTable(tableName = TimeLimitCategoryItem.TABLE_NAME, daoClass = TimeLimitCategoryItemDaoImpl.class)
public class TimeLimitCategoryItem {

    // table name
    public static final String TABLE_NAME = "time_limit_category_table";

    // keys
    public static final String ID_KEY = "id";
    public static final String TIME_LIMIT_KEY = "time_limit";
    public static final String CATEGORY_KEY = "category";

    // column attributes
    @DatabaseField(columnName = ID_KEY, generatedId = true)
    private Integer id;

    /**
     * Holds just the parent TimeLimitItem id. foreignAutoRefresh fetches the full parent whenever
     * this row is read, adding one query per row.
     */
    @DatabaseField(columnName = TIME_LIMIT_KEY, foreign = true, foreignAutoRefresh = true)
    private TimeLimitItem timeLimit;

    /**
     * NOT NULL, so a category id is required before the row is created.
     */
    @DatabaseField(columnName = CATEGORY_KEY, canBeNull = false)
    private Long categoryId;

    // getters
    public Long getCategoryId() {
        return categoryId;
    }

    public Integer getId() {
        return id;
    }

    public TimeLimitItem getTimeLimit() {
        return timeLimit;
    }

    // setters
    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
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
        // timeLimit is not printed, because TimeLimitItem.toString would iterate the parent's
        // collections and query the database.
        output.append("{")
                .append("id: ").append(id).append(", ")
                .append("categoryId: ").append(categoryId)
                .append("}");
        return output.toString();
    }

    /**
     * Default no parameters constructor
     */
    public TimeLimitCategoryItem() {
        // empty
    }

    /**
     * Parameterized constructor
     *
     * @param timeLimit  TimeLimitItem instance
     * @param categoryId Category identifier
     */
    public TimeLimitCategoryItem(TimeLimitItem timeLimit, Long categoryId) {
        this.timeLimit = timeLimit;
        this.categoryId = categoryId;
    }
}
