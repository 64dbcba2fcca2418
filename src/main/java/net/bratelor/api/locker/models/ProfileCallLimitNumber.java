/*
 * Holds a phone number with a label, an id and a call limit, which the mapper reads and writes
 * under the JSON key calllimit. Because the numeric fields are Long, a missing or JSON-null value
 * stays null rather than 0, and the mapper leaves null fields out of its output.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Model class for a phone number with a call limit.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCallLimitNumber implements Serializable
{
    public Long id;
    public Long callLimit;
    public String number;
    public String label;

    @Override
    public String toString()
    {
        // Null fields print as the word null, e.g. ProfileCallLimitNumber{id: 5, callLimit: null,
        // number: null, label: null}.
        return new StringBuilder()
                .append(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id)
                .append(", ")
                .append("callLimit: ").append(callLimit)
                .append(", ")
                .append("number: ").append(number)
                .append(", ")
                .append("label: ").append(label)
                .append("}")
                .toString();
    }
}
