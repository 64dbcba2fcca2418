/*
 * Describes an access-limit schedule: its id, name, enable flags, a daily period between begin and
 * end times, and the application and category id lists it covers. Its JSON mapper reads and writes
 * these fields by snake_case names. The primitive flags default to false and the references to
 * null when a field is missing from the input.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.sql.Time;
import java.util.List;

/**
 * Access limit schedule profile
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileSchedule implements Serializable {

    // profile id
    public Long id;

    // schedule name
    public String name;

    // is schedule enabled
    public boolean isEnabled;

    // is call disabled
    public boolean isCallsDisabled;

    // is all block
    public boolean isBlockAll;

    /**
     * One flag per weekday. In JSON they appear as day_mon through day_sun, and each stays false
     * when its field is absent.
     */
    public boolean isMonday;

    public boolean isTuesday;

    public boolean isWednesday;

    public boolean isThursday;

    public boolean isFriday;

    public boolean isSaturday;

    public boolean isSunday;

    // period start time
    public Time beginTime;

    // period end time
    public Time endTime;

    // list of application ids
    public List applications;

    // list of categories ids
    public List categories;

    /**
     * Lists every field in declaration order, e.g. ProfileSchedule{id: 3, name: null, isEnabled:
     * false, ...}. Times and lists use their own toString, and unset references print as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append("{");
        builder.append("id: ").append(id).append(", ");
        builder.append("name: ").append(name).append(", ");
        builder.append("isEnabled: ").append(isEnabled).append(", ");
        builder.append("isCallsDisabled: ").append(isCallsDisabled).append(", ");
        builder.append("isBlockAll: ").append(isBlockAll).append(", ");
        builder.append("isMonday: ").append(isMonday).append(", ");
        builder.append("isTuesday: ").append(isTuesday).append(", ");
        builder.append("isWednesday: ").append(isWednesday).append(", ");
        builder.append("isThursday: ").append(isThursday).append(", ");
        builder.append("isFriday: ").append(isFriday).append(", ");
        builder.append("isSaturday: ").append(isSaturday).append(", ");
        builder.append("isSunday: ").append(isSunday).append(", ");
        builder.append("beginTime: ").append(beginTime).append(", ");
        builder.append("endTime: ").append(endTime).append(", ");
        builder.append("applications: ").append(applications).append(", ");
        builder.append("categories: ").append(categories).append("}");
        return builder.toString();
    }
}
