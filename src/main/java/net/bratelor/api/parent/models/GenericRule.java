/*
 * Describes one rule for a profile: its id, name and on/off flag, the weekdays it covers, and the
 * application and category ids it lists. Only the non-transient fields travel through the JSON
 * mapper. The six transient category flags are never set by that mapper and are left out of Java
 * serialization as well.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GenericRule implements Serializable {

    /**
     * Boxed, so a missing or null id stays null instead of 0.
     */
    public Long id;
    public Long profileId;
    public String name;
    /**
     * The mapper fills both lists with Long ids and may leave null entries in them.
     */
    public List<Long> applicationCategories;
    public List<Long> applications;
    /**
     * Read from the is_enabled key; the weekday flags come from the keys day_mon through day_sun.
     */
    public boolean enabled;
    public boolean friday;
    public boolean monday;
    public boolean saturday;
    public boolean sunday;
    public boolean thursday;
    public boolean tuesday;
    public boolean wednesday;
    /**
     * Because these are transient, Java deserialization restores them as false. The JSON mapper
     * neither reads nor writes them, so they hold a value only when it is set on the instance
     * directly.
     */
    public transient boolean gamesDisabled;
    public transient boolean multimediaDisabled;
    public transient boolean readingDisabled;
    public transient boolean schoolDisabled;
    public transient boolean socialDisabled;
    public transient boolean otherDisabled;

    @Override
    public String toString() {
        // Lists every field, transient flags included, in an order that differs from the JSON key
        // order; the lists print through their own toString.
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("name: ").append(name).append(", ")
                .append("isEnabled: ").append(enabled).append(", ")
                .append("isMonday: ").append(monday).append(", ")
                .append("isTuesday: ").append(tuesday).append(", ")
                .append("isWednesday: ").append(wednesday).append(", ")
                .append("isThursday: ").append(thursday).append(", ")
                .append("isFriday: ").append(friday).append(", ")
                .append("isSaturday: ").append(saturday).append(", ")
                .append("isSunday: ").append(sunday).append(", ")
                .append("applications: ").append(applications).append(", ")
                .append("categories: ").append(applicationCategories).append(", ")
                .append("isGamesDisabled: ").append(gamesDisabled).append(", ")
                .append("isMultimediaDisabled: ").append(multimediaDisabled).append(", ")
                .append("isReadingDisabled: ").append(readingDisabled).append(", ")
                .append("isSchoolDisabled: ").append(schoolDisabled).append(", ")
                .append("isSocialDisabled: ").append(socialDisabled).append(", ")
                .append("isOtherDisabled: ").append(otherDisabled)
                .append("}")
                .toString();
    }

}
