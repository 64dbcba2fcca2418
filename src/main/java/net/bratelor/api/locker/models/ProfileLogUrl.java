/*
 * Holds one visited-URL log entry: id, timestamp, action, reason, domain, full URL and page title.
 * Every field is a reference and may be null; the mapper then leaves it out of the JSON, and
 * toString prints null.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Model class for logging visited URLs.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileLogUrl implements Serializable
{
    public Long id;
    public Date date;
    public String action;
    public String reason;
    public String domain;
    public String url;
    public String title;

    @Override
    public String toString()
    {
        // Prints all seven fields in declaration order, with url and title shown in full, e.g.
        // ProfileLogUrl{id: 3, date: null, action: null, ...}.
        return new StringBuilder()
                .append(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id)
                .append(", ")
                .append("date: ").append(date)
                .append(", ")
                .append("action: ").append(action)
                .append(", ")
                .append("reason: ").append(reason)
                .append(", ")
                .append("domain: ").append(domain)
                .append(", ")
                .append("url: ").append(url)
                .append(", ")
                .append("title: ").append(title)
                .append("}")
                .toString();
    }
}
