package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Usage of an application for a profile, with its usage ranges
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileApplicationTop implements Serializable {

    /** Object identifier **/
    @JsonField public Long id;
    /** Date of the event **/
    @JsonField public Date date;
    /** Profile identifier **/
    @JsonField public Long profile;
    /** Application identifier */
    @JsonField public Long application;
    /** Application object */
    @JsonField(name = "application_object") public Application applicationObject;
    /**
     * Duration the app was open
     */
    @JsonField public int duration;

    /**
     * Usage ranges
     */
    @JsonField public List ranges;

    @Override
    public String toString() {
        // Same layout as ProfileApplication's toString, but with ranges in place of action.
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append("id: ").append(this.id).append(", ");
        sb.append("date: ").append(this.date).append(", ");
        sb.append("profile: ").append(this.profile).append(", ");
        sb.append("application: ").append(this.application).append(", ");
        sb.append("applicationObject: ").append(this.applicationObject).append(", ");
        sb.append("duration: ").append(this.duration).append(", ");
        // ranges is a raw List that the JSON mapper fills with Strings. It prints as e.g. [a, b],
        // or null when the field was absent or not an array.
        sb.append("ranges: ").append(this.ranges);
        sb.append("}");
        return sb.toString();
    }
}
