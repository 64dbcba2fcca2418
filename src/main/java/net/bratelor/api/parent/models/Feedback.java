/*
 * Holds a feedback message's subject and body, which Feedback$$JsonObjectMapper reads from and
 * writes to JSON.
 */
package net.bratelor.api.parent.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Feedback entity
 */
@JsonObject(
    fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
)
public class Feedback implements Serializable
{
    public String subject;

    public String body;

    @Override
    public String toString()
    {
        // Only whether the body is non-empty is printed, never its text. TextUtils.isEmpty treats
        // null and "" alike, so both print false.
        final StringBuilder builder = new StringBuilder(this.getClass().getSimpleName())
            .append('{')
            .append("subject: ").append(subject).append(", ")
            .append("body: ").append(!TextUtils.isEmpty(body))
            .append('}');
        return builder.toString();
    }
}
