/*
 * Records one answer as a question number and a list of option numbers;
 * FeedbackAnswer$$JsonObjectMapper reads and writes both as integer JSON values.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to a particular feedback question
 */
@JsonObject(
        fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
)
public class FeedbackAnswer implements Serializable
{
    public Integer question;

    public List<Integer> options;

    @Override
    public String toString()
    {
        // Prints the values under the labels id and optionIds, which differ from the field names
        // question and options.
        final StringBuilder builder = new StringBuilder(this.getClass().getSimpleName())
                .append('{')
                .append("id: ").append(question).append(", ")
                .append("optionIds: ").append(options)
                .append('}');
        return builder.toString();
    }
}
