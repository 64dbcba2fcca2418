/*
 * Holds one application-usage log entry with an id, a timestamp, the application, an integer
 * duration, an action and a session identifier. id is a Long and can be absent, while duration is
 * a primitive that defaults to 0 and is always written by the mapper. sessionId travels in JSON
 * under the key session_uuid.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Model class for logging application usage.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileLogApplication implements Serializable
{
    public Long id;
    public Date date;
    public String application;
    public int duration;
    public String action;
    public String sessionId;

    @Override
    public String toString()
    {
        // All six fields appear in declaration order, and null references print as null.
        return new StringBuilder()
                .append(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id)
                .append(", ")
                .append("date: ").append(date)
                .append(", ")
                .append("application: ").append(application)
                .append(", ")
                .append("duration: ").append(duration)
                .append(", ")
                .append("action: ").append(action)
                .append(", ")
                .append("sessionId: ").append(sessionId)
                .append("}")
                .toString();
    }
}
