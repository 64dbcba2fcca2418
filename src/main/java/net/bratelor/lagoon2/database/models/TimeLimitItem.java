package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Time;
import java.util.Calendar;

import net.bratelor.lagoon2.database.dao.TimeLimitItemDaoImpl;
import net.bratelor.library.utils.helpers.StringHelper;

/**
 * TimeLimit model
 *
 */
@DatabaseTable(tableName = TimeLimitItem.TABLE_NAME, daoClass = TimeLimitItemDaoImpl.class)
public class TimeLimitItem {

    // table name
    public static final String TABLE_NAME = "time_limit_table";

    // keys
    public static final String ID_KEY = "id";
    public static final String ENABLED_KEY = "enabled";
    public static final String TIME_LIMIT_KEY = "time_limit";
    public static final String DAY_MONDAY_KEY = "day_monday";
    public static final String DAY_TUESDAY_KEY = "day_tuesday";
    public static final String DAY_WEDNESDAY_KEY = "day_wednesday";
    public static final String DAY_THURSDAY_KEY = "day_thursday";
    public static final String DAY_FRIDAY_KEY = "day_friday";
    public static final String DAY_SATURDAY_KEY = "day_saturday";
    public static final String DAY_SUNDAY_KEY = "day_sunday";

    // column attributes
    @DatabaseField(id = true, columnName = ID_KEY)
    private Long id;

    /**
     * This sets only the schema default. An object from the no-argument constructor keeps false
     * until it is set or loaded.
     */
    @DatabaseField(columnName = ENABLED_KEY, defaultValue = "true")
    private boolean enabled;

    /**
     * The limit is in seconds: toString multiplies it by 1000 to get milliseconds. The default
     * 86400 is 24 × 60 × 60, one full day. For example, 5400 becomes 5,400,000 ms.
     */
    @DatabaseField(columnName = TIME_LIMIT_KEY, defaultValue = "86400")
    private int timeLimit;

    /**
     * Unlike ScheduleItem, every day defaults to true in the schema. An instance from the
     * no-argument constructor still has all days false, so isToday returns false until they are
     * set or loaded.
     */
    @DatabaseField(columnName = DAY_MONDAY_KEY, defaultValue = "true")
    private boolean monday;

    @DatabaseField(columnName = DAY_TUESDAY_KEY, defaultValue = "true")
    private boolean tuesday;

    @DatabaseField(columnName = DAY_WEDNESDAY_KEY, defaultValue = "true")
    private boolean wednesday;

    @DatabaseField(columnName = DAY_THURSDAY_KEY, defaultValue = "true")
    private boolean thursday;

    @DatabaseField(columnName = DAY_FRIDAY_KEY, defaultValue = "true")
    private boolean friday;

    @DatabaseField(columnName = DAY_SATURDAY_KEY, defaultValue = "true")
    private boolean saturday;

    @DatabaseField(columnName = DAY_SUNDAY_KEY, defaultValue = "true")
    private boolean sunday;

    // relationships
    @ForeignCollectionField
    private ForeignCollection<TimeLimitAppItem> applications;

    /**
     * Both collections are filled by ORMLite on read and are lazy, so each iteration queries the
     * database. They are null on an instance built in code.
     */
    @ForeignCollectionField
    private ForeignCollection<TimeLimitCategoryItem> categories;

    // getters
    public ForeignCollection<TimeLimitAppItem> getApplications() {
        return applications;
    }

    public ForeignCollection<TimeLimitCategoryItem> getCategories() {
        return categories;
    }

    public boolean getEnabled() {
        return enabled;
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

    public boolean getSaturday() {
        return saturday;
    }

    public boolean getSunday() {
        return sunday;
    }

    public boolean getThursday() {
        return thursday;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public boolean getTuesday() {
        return tuesday;
    }

    public boolean getWednesday() {
        return wednesday;
    }

    /**
     * Returns true if the time limit applies today
     *
     * @return boolean true if this time limit applies today, false otherwise
     */
    public boolean isToday() {

        boolean value = false;
        // Uses the device default time zone, so which flag is read changes at local midnight, not
        // at UTC midnight.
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
     * Returns true if the time limit applied yesterday
     *
     * @return boolean true if this time limit applied yesterday, false otherwise
     */
    public boolean isYesterday() {

        boolean value = false;
        Calendar calendar = Calendar.getInstance();

        // Steps back one day and wraps Monday to Sunday. For example, on a Sunday only the
        // saturday flag decides the result.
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
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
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

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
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
        String timeLimitText = StringHelper.formatTimeUtc(new Time(timeLimit * 1000));

        // applications
        final StringBuilder applications = new StringBuilder("[");
        // A null collection still prints "[]". The flag becomes true after the first id, so
        // separators fall only between ids, as in "[3, 7]".
        if (this.applications != null) {
            boolean first = false;
            for (final TimeLimitAppItem item : this.applications) {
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
            for (final TimeLimitCategoryItem item : this.categories) {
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
        // timeLimit prints as the formatted text, then "/", then the raw seconds, so the stored
        // value stays visible beside the formatted one.
        output.append("{")
                .append("id: ").append(id).append(", ")
                .append("enabled: ").append(enabled).append(", ")
                .append("timeLimit: ").append(timeLimitText + "/" + timeLimit).append(", ")
                .append("monday: ").append(monday).append(", ")
                .append("tuesday: ").append(tuesday).append(", ")
                .append("wednesday: ").append(wednesday).append(", ")
                .append("thursday: ").append(thursday).append(", ")
                .append("friday: ").append(friday).append(", ")
                .append("saturday: ").append(saturday).append(", ")
                .append("sunday: ").append(sunday).append(", ")
                .append("applications: ").append(applications).append(", ")
                .append("categories: ").append(categories)
                .append("}");

        return output.toString();
    }

    /**
     * Default constructor
     */
    public TimeLimitItem() {
        // empty
    }

    /**
     * Parameterized constructor
     *
     * @param id        long identifier
     * @param enabled   boolean enabled state
     * @param timeLimit int time limit for this rule
     * @param monday    boolean day of the week
     * @param tuesday   boolean day of the week
     * @param wednesday boolean day of the week
     * @param thursday  boolean day of the week
     * @param friday    boolean day of the week
     * @param saturday  boolean day of the week
     * @param sunday    boolean day of the week
     */
    public TimeLimitItem(Long id, boolean enabled, int timeLimit, boolean monday, boolean tuesday,
                         boolean wednesday, boolean thursday, boolean friday,
                         boolean saturday, boolean sunday) {
        // The id is not generated. It must be set, and unique, before the row is created.
        this.id = id;
        this.enabled = enabled;
        // No range check is made here. The value is stored as given and read back as seconds.
        this.timeLimit = timeLimit;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }
}
