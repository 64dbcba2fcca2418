/*
 * Holds one call log entry: id, timestamp, direction, number, contact name and duration. Its
 * toString never prints the name itself, only whether a name is present.
 */
package net.bratelor.api.locker.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Model class for call logging.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileLogCall implements Serializable
{
    public Long id;
    public Date date;
    public String direction;
    public String msisdn;
    public String name;
    public long duration;

    @Override
    public String toString()
    {
        return new StringBuilder()
                .append(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id)
                .append(", ")
                .append("date: ").append(date)
                .append(", ")
                .append("direction: ").append(direction)
                .append(", ")
                .append("msisdn: ").append(msisdn)
                .append(", ")
                .append("name: ").append(!TextUtils.isEmpty(name))
                .append(", ")
                .append("duration: ").append(duration)
                .append("}")
                .toString();
    }
}
