/*
 * Adds a call duration to GenericProfileCall; every other value printed by toString (id, profile,
 * date, direction, msisdn, name, count) is an inherited field, and LoganSquare maps duration under
 * the lower_case_with_underscores policy.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A call of a profile (Incoming or Outgoing) depending on direction
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCall extends GenericProfileCall implements Serializable {

    /** Call duration */
    @JsonField public int duration;

    /**
     * Inherited fields come first, then duration, with count last and no trailing separator, e.g.
     * ProfileCall{id: 3, ..., duration: 120, count: 1}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append("id: ").append(this.id).append(", ");
        sb.append("profile: ").append(this.profile).append(", ");
        sb.append("date: ").append(this.date).append(", ");
        sb.append("direction: ").append(this.direction).append(", ");
        sb.append("msisdn: ").append(this.msisdn).append(", ");
        sb.append("name: ").append(this.name).append(", ");
        sb.append("duration: ").append(this.duration).append(", ");
        sb.append("count: ").append(this.count);
        sb.append("}");
        return sb.toString();
    }
}
