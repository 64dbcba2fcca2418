/*
 * Maps a call-limit rule to call_limit_table through ORMLite. Each rule has an id, an enabled flag
 * and a list mode, and it owns a collection of CallLimitNumberItem rows that point back to it
 * through their call_limit column.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.CallLimitItemDaoImpl;

@DatabaseTable(tableName = CallLimitItem.TABLE_NAME, daoClass = CallLimitItemDaoImpl.class)
public class CallLimitItem {
    public static final String TABLE_NAME = "call_limit_table";
    public static final String ID_KEY = "id";
    public static final String ENABLED_KEY = "enabled";
    public static final String MODE_KEY = "mode";

    /**
     * These are the two values expected in mode: 0 means the numbers form a black list and 1 means
     * they form a white list.
     */
    public static final int BLACK_LIST = 0;
    public static final int WHITE_LIST = 1;

    /**
     * The id is the primary key and is not generated, so the caller must supply a unique value.
     */
    @DatabaseField(columnName = CallLimitItem.ID_KEY, id = true)
    private Long id;

    /**
     * The table default is true. An item built with the no-arg constructor still holds false in
     * memory until it is loaded or set.
     */
    @DatabaseField(columnName = CallLimitItem.ENABLED_KEY, defaultValue = "true")
    private boolean enabled;

    @DatabaseField(columnName = CallLimitItem.MODE_KEY)
    private int mode;

    /**
     * ORMLite fills this collection for items read through a DAO. For an item built with a
     * constructor it stays null.
     */
    @ForeignCollectionField
    private ForeignCollection<CallLimitNumberItem> numbers;

    public CallLimitItem() {
    }

    public CallLimitItem(Long id, boolean enabled, int mode) {
        this.id = id;
        this.enabled = enabled;
        this.mode = mode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Long getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public ForeignCollection<CallLimitNumberItem> getNumbers() {
        return numbers;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id: " + id + ", " +
                "enabled: " + enabled + ", " +
                "mode: " + mode + ", " +
                "numbers: " + numbers + "}";
    }
}
