/*
 * Holds one capture session: its ids, first and last dates, session id, saved flag, an optional
 * nested Application and the list of its first events. Sessions are ordered by their start date.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The mapper fills firstEvents with ProfileCaptureEvent items.
 * applicationObject is set only from the "application_object" key.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCaptureSession implements Serializable, Comparable<ProfileCaptureSession>
{
    public Long id;
    public Date date;
    /**
     * Written under "last_date". It plays no part in compareTo.
     */
    public Date lastDate;

    public Long profileId;
    public Long applicationId;
    /**
     * Kept separately from applicationId. The mapper reads each from its own key and never derives
     * one from the other.
     */
    public Application applicationObject;

    public String sessionId;
    public List<ProfileCaptureEvent> firstEvents;

    public boolean isSaved;

    /**
     * Compares only date. If either date is null, or both dates are equal, the result is 0.
     * lastDate and firstEvents are ignored.
     */
    @Override
    public int compareTo(ProfileCaptureSession o) {
        if(date != null && o.date != null) {
            if (date.after(o.date)) {
                return 1;
            } else if (date.before(o.date)) {
                return -1;
            }
        }
        return 0;
    }

    @Override
    public String toString()
    {
        // firstEvents is printed by List.toString, which calls each event's own toString, so a
        // long list makes long output.
        StringBuilder stringBuilder = new StringBuilder()
                .append(this.getClass().getSimpleName())
                .append("{").append("id: ").append(id).append(", ")
                .append("date: ").append(date).append(", ")
                .append("lastDate: ").append(lastDate).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("application: ").append(applicationId).append(", ")
                .append("applicationObject: ").append(applicationObject).append(", ")

                .append("sessionId: ").append(sessionId).append(", ")
                .append("firstEvents: ").append(firstEvents).append(", ")

                .append("isSaved: ").append(isSaved)
                .append("}");
        return stringBuilder.toString();
    }
}
