package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Time limit profile
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileTimeLimit implements Serializable {

    // time limit profile id
    public Long id;

    // profile name
    public String name;

    // is profile enabled
    public boolean isEnabled;

    // time limit
    public int timeLimit;

    // overriding time limit
    public int timeLimitOverride;

    // enabled for Monday
    public boolean isMonday;

    // enabled for Tuesday
    public boolean isTuesday;

    // enabled for Wednesday
    public boolean isWednesday;

    // enabled for Thursday
    public boolean isThursday;

    // enabled for Friday
    public boolean isFriday;

    // enabled for Saturday
    public boolean isSaturday;

    // enabled for Sunday
    public boolean isSunday;

    // list of application ids
    public List applications;

    // list of categories ids
    public List categories;

    /**
     * timeLimit and timeLimitOverride print as 0 when the JSON omitted them, because primitive
     * ints have no absent state.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append("{");
        builder.append("id: ").append(id).append(", ");
        builder.append("name: ").append(name).append(", ");
        builder.append("isEnabled: ").append(isEnabled).append(", ");
        builder.append("timeLimit: ").append(timeLimit).append(", ");
        builder.append("timeLimitOverride: ").append(timeLimitOverride).append(", ");
        builder.append("isMonday: ").append(isMonday).append(", ");
        builder.append("isTuesday: ").append(isTuesday).append(", ");
        builder.append("isWednesday: ").append(isWednesday).append(", ");
        builder.append("isThursday: ").append(isThursday).append(", ");
        builder.append("isFriday: ").append(isFriday).append(", ");
        builder.append("isSaturday: ").append(isSaturday).append(", ");
        builder.append("isSunday: ").append(isSunday).append(", ");
        builder.append("applications: ").append(applications).append(", ");
        builder.append("categories: ").append(categories).append("}");
        return builder.toString();
    }
}
