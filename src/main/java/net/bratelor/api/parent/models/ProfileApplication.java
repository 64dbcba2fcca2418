package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * An application available on each device (User's application)
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileApplication implements Serializable {

    /** Server object identifier **/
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
     * Current State P = Pending / B = Blocked
     **/
    @JsonField public String action;

    /**
     * Returns if the current application has a pending action
     * @return true if there is a pending action on the app
     */
    public boolean isPending() {
        // Matching ignores case, so "p" also counts as pending. A null action means neither
        // pending nor blocked.
        return action != null && action.equalsIgnoreCase("P");
    }

    /**
     * A rule acted on this entry: it is pending or blocked.
     */
    public boolean hasRule() {
        return isPending() || isBlocked();
    }

    /**
     * Returns if the current application is blocked
     *
     * @return true if the application is block, false otherwise
     */
    public boolean isBlocked() {
        // Same rule as isPending: "B" in either case, and false when action is null. Any other
        // code gives false from both methods.
        return action != null && action.equalsIgnoreCase("B");
    }

    @Override
    public String toString() {
        // Debug form, e.g. ProfileApplication{id: 5, ..., action: B}. Null fields print as "null",
        // and applicationObject uses its own toString.
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append("id: ").append(this.id).append(", ");
        sb.append("date: ").append(this.date).append(", ");
        sb.append("profile: ").append(this.profile).append(", ");
        sb.append("application: ").append(this.application).append(", ");
        sb.append("applicationObject: ").append(this.applicationObject).append(", ");
        sb.append("duration: ").append(this.duration).append(", ");
        sb.append("action: ").append(this.action);
        sb.append("}");
        return sb.toString();
    }
}
