/*
 * Holds one SMS log entry with an id, a timestamp, direction, number, contact name and message
 * text. All fields are references, so any of them can be null, and the mapper then leaves it out
 * of the JSON output.
 */
package net.bratelor.api.locker.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Model class for SMS message logging.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileLogSms implements Serializable
{
    public Long id;
    public Date date;
    public String direction;
    public String msisdn;
    public String name;
    public String text;

    @Override
    public String toString()
    {
        // Prints only whether name and text are non-empty, never their content. TextUtils.isEmpty
        // is true for null or a zero-length string, so a message with any text prints text: true.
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
                .append("text: ").append(!TextUtils.isEmpty(text))
                .append("}")
                .toString();
    }
}
