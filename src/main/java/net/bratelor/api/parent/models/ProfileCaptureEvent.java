/*
 * Holds one capture event: its ids, capture date, type code, session id, image strings and saved
 * flag. Instances are ordered by date, and the JSON mapper fills the fields directly.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCaptureEvent implements Serializable, Comparable<ProfileCaptureEvent>
{
    /**
     * The boxed Long fields stay null when the mapper meets no key or a JSON null for them.
     */
    public Long id;
    public Date date;

    public Long profileId;
    public Long applicationId;

    public int type;

    public String sessionId;

    public String screenshot;
    public String thumbnail;

    public boolean isSaved;

    /**
     * Orders by date only. If either date is null, the result is 0, so an event with no date
     * compares equal to every other event. Two events with equal dates also give 0.
     */
    @Override
    public int compareTo(ProfileCaptureEvent o) {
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
        StringBuilder stringBuilder = new StringBuilder()
            .append(this.getClass().getSimpleName())
            .append("{").append("id: ").append(id).append(", ")
            .append("date: ").append(date).append(", ")
            .append("profile: ").append(profileId).append(", ")
            .append("application: ").append(applicationId).append(", ")
            .append("type: ").append(type).append(", ")
            .append("sessionId: ").append(sessionId).append(", ")
            .append("screenshot: ").append(screenshot).append(", ")
            .append("thumbnail: ").append(thumbnail).append(", ")
            .append("isSaved: ").append(isSaved)
            .append("}");
        return stringBuilder.toString();
    }
}
