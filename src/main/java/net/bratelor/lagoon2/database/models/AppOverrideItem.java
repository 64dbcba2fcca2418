/*
 * Maps a per-package override to application_override_table through ORMLite, with
 * AppOverrideItemDaoImpl as its DAO. Each row holds a rule id and three dates: when the override
 * was created, and a begin and end time. The package name is the key. toString shows only the hour
 * and minute of the begin and end dates.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.bratelor.lagoon2.database.dao.AppOverrideItemDaoImpl;

@DatabaseTable(tableName = AppOverrideItem.TABLE_NAME, daoClass = AppOverrideItemDaoImpl.class)
public class AppOverrideItem {
    public static final String TABLE_NAME = "application_override_table";
    public static final String RULE_ID_KEY = "rule_id";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String CREATION_DATE_KEY = "creation_date";
    public static final String BEGIN_DATE_KEY = "begin_date";
    public static final String END_DATE_KEY = "end_date";

    /**
     * The Unix epoch written as a timestamp string. The three date columns use it as their table
     * default.
     */
    public static final String DEFAULT_DATE_VALUE = "1970-01-01 00:00:00.000000";

    @DatabaseField(columnName = AppOverrideItem.RULE_ID_KEY)
    private Long ruleId;

    /**
     * Package name is the primary key, so a package has one override row at most. Saving another
     * override for the same package replaces or collides with that row rather than adding one.
     */
    @DatabaseField(columnName = AppOverrideItem.PACKAGE_NAME_KEY, id = true)
    private String packageName;

    @DatabaseField(columnName = AppOverrideItem.CREATION_DATE_KEY, defaultValue = AppOverrideItem.DEFAULT_DATE_VALUE)
    private Date creationDate;

    @DatabaseField(columnName = AppOverrideItem.BEGIN_DATE_KEY, defaultValue = AppOverrideItem.DEFAULT_DATE_VALUE)
    private Date beginDate;

    @DatabaseField(columnName = AppOverrideItem.END_DATE_KEY, defaultValue = AppOverrideItem.DEFAULT_DATE_VALUE)
    private Date endDate;

    public AppOverrideItem() {
    }

    /**
     * ruleId has no setter, so it can only be set here or by ORMLite when it loads a row.
     */
    public AppOverrideItem(Long ruleId, String packageName, Date creationDate,
                           Date beginDate, Date endDate) {
        this.ruleId = ruleId;
        this.packageName = packageName;
        this.creationDate = creationDate;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // A new formatter is built on each call, so no SimpleDateFormat state is shared between
        // threads. It uses the default time zone. beginDate and endDate must be non-null, because
        // each is passed straight to format.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");

        return getClass().getSimpleName() + "{" +
                "ruleId: " + ruleId + ", " +
                "packageName: " + packageName + ", " +
                "creationDate: " + creationDate + ", " +
                "startTime: " + dateFormat.format(beginDate) + ", " +
                "endTime: " + dateFormat.format(endDate) + "}";
    }
}
