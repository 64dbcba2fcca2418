/*
 * Maps one tracked application to a row of application_table through ORMLite, with AppItemDaoImpl
 * as its DAO. The row is keyed by package name and holds a category id, an int mode, running time
 * and pickup counters, and a removal flag. The counters can only be set through a constructor and
 * then changed by adding to them. Changes to an instance stay in memory until a DAO writes the
 * object back.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;

@DatabaseTable(tableName = AppItem.TABLE_NAME, daoClass = AppItemDaoImpl.class)
public class AppItem {
    public static final String TABLE_NAME = "application_table";
    public static final String ID_KEY = "id";
    public static final String CATEGORY_ID_KEY = "category_id";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String MODE = "mode";
    public static final String TIME_USED_KEY = "time_used";
    public static final String PICKUPS_USED_KEY = "pickups_used";
    public static final String IS_REMOVED = "is_removed";

    /**
     * This column must not be null, but it is not the primary key, so two rows may hold the same
     * id value as long as their package names differ.
     */
    @DatabaseField(columnName = AppItem.ID_KEY, canBeNull = false)
    private Long id;

    /**
     * When no category is given, the table default puts 0 in this column.
     */
    @DatabaseField(columnName = AppItem.CATEGORY_ID_KEY, canBeNull = false, defaultValue = "0")
    private Long categoryId;

    /**
     * The package name is the primary key, so an application has one row at most. Creating a
     * second item with the same package name collides with the existing row instead of adding
     * another.
     */
    @DatabaseField(columnName = AppItem.PACKAGE_NAME_KEY, id = true, canBeNull = false)
    private String packageName;

    @DatabaseField(columnName = AppItem.MODE)
    private int mode;

    @DatabaseField(columnName = AppItem.TIME_USED_KEY, defaultValue = "0")
    private int timeUsed;

    @DatabaseField(columnName = AppItem.PICKUPS_USED_KEY, defaultValue = "0")
    private int pickupsUsed;

    @DatabaseField(columnName = AppItem.IS_REMOVED)
    private boolean isRemoved;

    public AppItem() {
    }

    /**
     * This overload leaves isRemoved at its Java default of false.
     */
    public AppItem(Long id, Long categoryId, String packageName, int mode,
                   int timeUsed, int pickupsUsed) {
        this.id = id;
        this.categoryId = categoryId;
        this.packageName = packageName;
        this.mode = mode;
        this.timeUsed = timeUsed;
        this.pickupsUsed = pickupsUsed;
    }

    public AppItem(Long id, Long categoryId, String packageName, int mode,
                   int timeUsed, int pickupsUsed, boolean isRemoved) {
        this.id = id;
        this.categoryId = categoryId;
        this.packageName = packageName;
        this.mode = mode;
        this.timeUsed = timeUsed;
        this.pickupsUsed = pickupsUsed;
        this.isRemoved = isRemoved;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPickupsUsed() {
        return pickupsUsed;
    }

    public int getTimeUsed() {
        return timeUsed;
    }

    /**
     * Adds the value to the in-memory counter. A negative value lowers the count, and the int
     * wraps around if it passes Integer.MAX_VALUE. incrementTimeUsed works the same way on
     * timeUsed.
     */
    public void incrementPickupsUsed(int incrementValue) {
        pickupsUsed += incrementValue;
    }

    public void incrementTimeUsed(int incrementValue) {
        timeUsed += incrementValue;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Sets only a stored flag. The row stays in the table until a DAO deletes it.
     */
    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id: " + id + ", " +
                "categoryId: " + categoryId + ", " +
                "packageName: " + packageName + ", " +
                "mode: " + mode + ", " +
                "timeUsed: " + timeUsed + ", " +
                "pickupsUsed: " + pickupsUsed + ", " +
                "isRemoved: " + isRemoved + "}";
    }
}
