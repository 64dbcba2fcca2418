/*
 * Holds one question with an id, its text and a list of options, read and written as JSON by its
 * mapper and Serializable for Java serialization; toString prints all three, with the options
 * shown through each option's own toString.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class FeedbackQuestion implements Serializable {

    @JsonField public Integer id;
    @JsonField public String text;
    @JsonField public List<FeedbackQuestionOption> options;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id).append(", ")
                .append("text: ").append(text).append(", ")
                .append("options: ").append(options)
                .append("}");
        return sb.toString();
    }
}
