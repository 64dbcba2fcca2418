/*
 * Holds one call entry with id, profile, date, direction, msisdn, name, count and isUnknown, read
 * from JSON by its mapper; compareTo orders calls by date from earliest to latest. Two transient
 * fields carry local state that neither the JSON mapper nor Java serialization stores.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GenericProfileCall implements Serializable, Comparable<GenericProfileCall> {

    @JsonField
    public Long id;
    @JsonField
    public Long profile;
    @JsonField
    public Date date;
    @JsonField
    public String direction;
    @JsonField
    public String msisdn;
    @JsonField
    public String name;
    @JsonField
    public int count;
    @JsonField
    public boolean isUnknown;

    /**
     * Carries no JsonField annotation, so the mapper neither reads nor writes it.
     */
    public transient Long cachedId;
    /**
     * The initializer runs when the mapper creates an instance with new; after Java
     * deserialization this transient field is null instead.
     */
    public transient ProfileCallLimit.CallLimitMode callLimitMode = ProfileCallLimit.CallLimitMode.UNKNOWN_LIST;

    @Override
    public int compareTo(GenericProfileCall call) {
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        // When either date is null the calls compare equal; for 10:00 against 11:00 it returns -1,
        // so a sort puts the earlier call first.
        if (date != null && call.date != null){
            if (this.date.after(call.date)) {
                return AFTER;
            }
            if (this.date.before(call.date)) {
                return BEFORE;
            }
        }
        return EQUAL;
    }

    @Override
    public String toString() {
        // isUnknown, cachedId and callLimitMode are left out of this text.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id).append(", ")
                .append("profile: ").append(profile).append(", ")
                .append("date: ").append(date).append(", ")
                .append("direction: ").append(direction).append(", ")
                .append("msisdn: ").append(msisdn).append(", ")
                .append("name: ").append(name).append(", ")
                .append("count: ").append(count)
                .append("}");
        return sb.toString();
    }
}
