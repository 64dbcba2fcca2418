/*
 * Holds one option with an id and display text; it is Serializable and its toString prints both,
 * as in FeedbackQuestionOption{id: 3, text: Yes}.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class FeedbackQuestionOption implements Serializable {

    @JsonField public Integer id;
    @JsonField public String text;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id).append(", ")
                .append("text: ").append(text)
                .append("}");
        return sb.toString();
    }
}
