/*
 * Maps one phone number in a call-limit rule to call_limit_number_table. Its call_limit foreign
 * column stores the parent CallLimitItem's id. That is how the number appears in the parent's
 * numbers collection.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.CallLimitNumberItemDaoImpl;

@DatabaseTable(tableName = CallLimitNumberItem.TABLE_NAME, daoClass = CallLimitNumberItemDaoImpl.class)
public class CallLimitNumberItem {
    public static final String TABLE_NAME = "call_limit_number_table";
    public static final String ID_KEY = "id";
    public static final String NUMBER_KEY = "number";
    public static final String CALL_LIMIT_KEY = "call_limit";

    @DatabaseField(columnName = CallLimitNumberItem.ID_KEY, generatedId = true)
    private Integer id;

    /**
     * foreignAutoRefresh makes ORMLite load the whole parent CallLimitItem whenever a number row
     * is read, not just its id.
     */
    @DatabaseField(columnName = CallLimitNumberItem.CALL_LIMIT_KEY, foreign = true,
            foreignAutoRefresh = true)
    private CallLimitItem callLimit;

    /**
     * A number cannot be null, but nothing here stops the same number from being stored twice.
     */
    @DatabaseField(columnName = CallLimitNumberItem.NUMBER_KEY, canBeNull = false)
    private String number;

    public CallLimitNumberItem() {
    }

    public CallLimitNumberItem(CallLimitItem callLimit, String number) {
        this.callLimit = callLimit;
        this.number = number;
    }

    public CallLimitItem getCallLimit() {
        return callLimit;
    }

    public Integer getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public void setCallLimit(CallLimitItem callLimit) {
        this.callLimit = callLimit;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // callLimit is left out here. The parent's own toString prints its numbers collection.
        return getClass().getSimpleName() + "{" +
                "id: " + id + ", " +
                "number: " + number + "}";
    }
}
