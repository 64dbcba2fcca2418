package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Time;
import java.util.Calendar;

import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.lagoon2.database.dao.ScheduleItemDaoImpl;
import net.bratelor.library.utils.helpers.StringHelper;

/**
 * Schedule model
 *
 */
@DatabaseTable(tableName = ScheduleItem.TABLE_NAME, daoClass = ScheduleItemDaoImpl.class)
public class ScheduleItem {

    // table name
    public static final String TABLE_NAME = "schedule_table";

    // keys
    public static final String ID_KEY = "id";
    /**
     * These constants are the column names of schedule_table and the annotations below refer to
     * them. Changing a value renames the stored column, which then no longer matches rows already
     * written.
     */
    public static final String NAME_KEY = "name";
    public static final String ENABLED_KEY = "enabled";
    public static final String CALLS_DISABLED_KEY = "calls_disabled";
    public static final String BLOCK_ALL_KEY = "block_all";
    public static final String DAY_MONDAY_KEY = "day_monday";
    public static final String DAY_TUESDAY_KEY = "day_tuesday";
    public static final String DAY_WEDNESDAY_KEY = "day_wednesday";
    public static final String DAY_THURSDAY_KEY = "day_thursday";
    public static final String DAY_FRIDAY_KEY = "day_friday";
    public static final String DAY_SATURDAY_KEY = "day_saturday";
    public static final String DAY_SUNDAY_KEY = "day_sunday";
    public static final String BEGIN_TIME_KEY = "begin_time";
    public static final String END_TIME_KEY = "end_time";

    // column attributes
    @DatabaseField(id = true, columnName = ID_KEY)
    private Long id;

    @DatabaseField(columnName = NAME_KEY)
    private String name;

    /**
     * defaultValue only sets the column default in the table schema. An instance made with the
     * no-argument constructor still holds false until it is set or loaded.
     */
    @DatabaseField(columnName = ENABLED_KEY, defaultValue = "true")
    private boolean enabled;

    @DatabaseField(columnName = CALLS_DISABLED_KEY)
    private boolean callsDisabled;

    @DatabaseField(columnName = BLOCK_ALL_KEY)
    private boolean blockAll;

    /**
     * Day flags have no schema default. A schedule with no day set applies on no day, so isToday
     * and isYesterday both return false for it.
     */
    @DatabaseField(columnName = DAY_MONDAY_KEY)
    private boolean monday;

    @DatabaseField(columnName = DAY_TUESDAY_KEY)
    private boolean tuesday;

    @DatabaseField(columnName = DAY_WEDNESDAY_KEY)
    private boolean wednesday;

    @DatabaseField(columnName = DAY_THURSDAY_KEY)
    private boolean thursday;

    @DatabaseField(columnName = DAY_FRIDAY_KEY)
    private boolean friday;

    @DatabaseField(columnName = DAY_SATURDAY_KEY)
    private boolean saturday;

    @DatabaseField(columnName = DAY_SUNDAY_KEY)
    private boolean sunday;

    /**
     * Begin and end are stored as epoch milliseconds from java.sql.Time.getTime(), not as a
     * time-of-day column. toString wraps them back into Time to format them.
     */
    @DatabaseField(columnName = BEGIN_TIME_KEY)
    private long beginTime;

    @DatabaseField(columnName = END_TIME_KEY)
    private long endTime;

    // relationships
    @ForeignCollectionField
    private ForeignCollection<ScheduleAppItem> applications;

    /**
     * ORMLite fills both collections when the schedule is read through its DAO. They are lazy by
     * default, so each iteration runs a query. On an instance built in code they stay null.
     */
    @ForeignCollectionField
    private ForeignCollection<ScheduleCategoryItem> categories;

    // getters
    public ForeignCollection<ScheduleAppItem> getApplications() {
        return applications;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public boolean getBlockAll() {
        return blockAll;
    }

    public ForeignCollection<ScheduleCategoryItem> getCategories() {
        return categories;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean getFriday() {
        return friday;
    }

    public Long getId() {
        return id;
    }

    public boolean getMonday() {
        return monday;
    }

    public String getName() {
        return name;
    }

    public boolean getSaturday() {
        return saturday;
    }

    public boolean getSunday() {
        return sunday;
    }

    public boolean getThursday() {
        return thursday;
    }

    public boolean getTuesday() {
        return tuesday;
    }

    public boolean getWednesday() {
        return wednesday;
    }

    public boolean isCallsDisabled() {
        return callsDisabled;
    }

    /**
     * Returns true if the schedule is for today
     *
     * @return boolean true if this schedule is for today, false otherwise
     */
    public boolean isToday() {

        boolean value = false;
        // Uses the device default time zone, so the answer changes at local midnight. DAY_OF_WEEK
        // gives the same constant whatever the locale's first day of the week.
        Calendar calendar = Calendar.getInstance();

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                value = monday;
                break;
            case Calendar.TUESDAY:
                value = tuesday;
                break;
            case Calendar.WEDNESDAY:
                value = wednesday;
                break;
            case Calendar.THURSDAY:
                value = thursday;
                break;
            case Calendar.FRIDAY:
                value = friday;
                break;
            case Calendar.SATURDAY:
                value = saturday;
                break;
            case Calendar.SUNDAY:
                value = sunday;
                break;
        }

        return value;
    }

    /**
     * Returns true if the schedule is for yesterday
     *
     * @return boolean true if this schedule is for yesterday, false otherwise
     */
    public boolean isYesterday() {

        boolean value = false;
        Calendar calendar = Calendar.getInstance();

        // Looks one day back and wraps Monday to Sunday. For example, on a Monday a schedule with
        // only sunday set returns true here and false from isToday.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            // if today is monday, check if it was enabled on sunday
            case Calendar.MONDAY:
                value = sunday;
                break;
            // if today is tuesday, check if it was enabled on monday
            case Calendar.TUESDAY:
                value = monday;
                break;
            // if today is wednesday, check if it was enabled on tuesday
            case Calendar.WEDNESDAY:
                value = tuesday;
                break;
            // if today is thursday, check if it was enabled on wednesday
            case Calendar.THURSDAY:
                value = wednesday;
                break;
            // if today is friday, check if it was enabled on thursday
            case Calendar.FRIDAY:
                value = thursday;
                break;
            // if today is saturday, check if it was enabled on friday
            case Calendar.SATURDAY:
                value = friday;
                break;
            // if today is sunday, check if it was enabled on saturday
            case Calendar.SUNDAY:
                value = saturday;
                break;
        }
        return value;
    }

    // setters
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setBlockAll(boolean blockAll) {
        this.blockAll = blockAll;
    }

    public void setCallsDisabled(boolean isCallsDisabled) {
        this.callsDisabled = isCallsDisabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }


    /**
     * To string method
     *
     * @return String to string parsed output
     */
    @Override
    public String toString() {

        // time
        String beginTimeText = StringHelper.formatTime(new Time(beginTime), true);
        String endTimeText = StringHelper.formatTime(new Time(endTime), true);

        // applications
        final StringBuilder applications = new StringBuilder("[");
        // Null when the schedule was not loaded through ORMLite. The brackets are printed either
        // way, so an unloaded or empty list shows as "[]".
        if (this.applications != null) {
            // Despite its name, the flag turns true after the first id, so ", " goes only between
            // ids. Ids 3 and 7 give "[3, 7]".
            boolean first = false;
            for (final ScheduleAppItem item : this.applications) {
                if (first) {
                    applications.append(", ");
                }
                applications.append(item.getApplicationId());
                first = true;
            }
        }
        applications.append("]");

        // categories
        final StringBuilder categories = new StringBuilder("[");
        if (this.categories != null) {
            boolean first = false;
            for (final ScheduleCategoryItem item : this.categories) {
                if (first) {
                    categories.append(", ");
                }
                categories.append(item.getCategoryId());
                first = true;
            }
        }
        categories.append("]");

        // output
        final StringBuilder output = new StringBuilder(getClass().getSimpleName());
        // Each time prints as formatted text, then "/", then the raw milliseconds, so both can be
        // checked against the stored column.
        output.append("{")
                .append("id: ").append(id).append(", ")
                .append("name: ").append(name).append(", ")
                .append("enabled: ").append(enabled).append(", ")
                .append("callsDisabled: ").append(callsDisabled).append(", ")
                .append("blockAll: ").append(blockAll).append(", ")
                .append("monday: ").append(monday).append(", ")
                .append("tuesday: ").append(tuesday).append(", ")
                .append("wednesday: ").append(wednesday).append(", ")
                .append("thursday: ").append(thursday).append(", ")
                .append("friday: ").append(friday).append(", ")
                .append("saturday: ").append(saturday).append(", ")
                .append("sunday: ").append(sunday).append(", ")
                .append("beginTime: ").append(beginTimeText + "/" + beginTime).append(", ")
                .append("endTime: ").append(endTimeText + "/" + endTime).append(", ")
                .append("applications: ").append(applications).append(", ")
                .append("categories: ").append(categories)
                .append("}");

        return output.toString();
    }

    /**
     * Default no parameters constructor
     */
    public ScheduleItem() {
        // empty
    }

    /**
     * Parameterized constructor for all fields
     *
     * @param id             Item identifier
     * @param name           Item name
     * @param enabled        boolean enabled value
     * @param callsDisabled  boolean calls disabled value
     * @param blockAll       boolean block all value
     * @param monday         boolean day of the week
     * @param tuesday        boolean day of the week
     * @param wednesday      boolean day of the week
     * @param thursday       boolean day of the week
     * @param friday         boolean day of the week
     * @param saturday       boolean day of the week
     * @param sunday         boolean day of the week
     * @param beginTime      Start time value
     * @param endTime        End time value
     */
    public ScheduleItem(Long id, String name, boolean enabled, boolean callsDisabled, boolean blockAll, boolean monday,
                        boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday,
                        boolean sunday, Time beginTime, Time endTime) {
        // The id column is not generated. This value is the primary key and must be set, and
        // unique, before the row is created.
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.callsDisabled = callsDisabled;
        this.blockAll = blockAll;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        // A null Time falls back to ApiHelper.startOfDay or ApiHelper.endOfDay, so a schedule
        // built without times still stores both ends of a range.
        this.beginTime = (beginTime!=null) ? beginTime.getTime() : ApiHelper.startOfDay.getTime();
        this.endTime = (endTime!=null) ? endTime.getTime() : ApiHelper.endOfDay.getTime();
    }
}
