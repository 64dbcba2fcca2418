/*
 * Link row in schedule_category_table that ties a ScheduleItem to one category id. Each pairing is
 * its own row with a generated id, and no unique constraint stops the same pairing from being
 * stored twice.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.ScheduleCategoryItemDaoImpl;

@DatabaseTable(tableName = ScheduleCategoryItem.TABLE_NAME, daoClass = ScheduleCategoryItemDaoImpl.class)
public class ScheduleCategoryItem {
    public static final String TABLE_NAME = "schedule_category_table";
    public static final String ID_KEY = "id";
    public static final String SCHEDULE_KEY = "schedule";
    public static final String CATEGORY_KEY = "category";

    @DatabaseField(columnName = ScheduleCategoryItem.ID_KEY, generatedId = true)
    private Integer id;

    /**
     * This is a foreign column storing the schedule's id. With foreignAutoRefresh, reading a link
     * row also loads the full ScheduleItem.
     */
    @DatabaseField(columnName = ScheduleCategoryItem.SCHEDULE_KEY, foreign = true, foreignAutoRefresh = true)
    private ScheduleItem schedule;

    /**
     * The category is stored as a plain Long with no foreign key, so ORMLite does not check that
     * it refers to an existing category.
     */
    @DatabaseField(columnName = ScheduleCategoryItem.CATEGORY_KEY, canBeNull = false)
    private Long categoryId;

    public ScheduleCategoryItem() {
    }

    public ScheduleCategoryItem(ScheduleItem schedule, Long categoryId) {
        this.schedule = schedule;
        this.categoryId = categoryId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Integer getId() {
        return id;
    }

    public ScheduleItem getSchedule() {
        return schedule;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSchedule(ScheduleItem schedule) {
        this.schedule = schedule;
    }

    @Override
    public String toString() {
        // The schedule is left out, so printing a link row does not print its ScheduleItem.
        return getClass().getSimpleName() + "{" +
                "id: " + id + ", " +
                "categoryId: " + categoryId + "}";
    }
}
