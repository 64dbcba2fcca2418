/*
 * Holds Long id, profile and domain values and a date, mapped to JSON by its mapper and
 * Serializable; compareTo orders entries by date, earliest first.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GenericProfileSocial implements Serializable, Comparable<GenericProfileSocial> {

    @JsonField public Long id;
    @JsonField public Long profile;
    @JsonField public Date date;
    @JsonField public Long domain;

    @Override
    public int compareTo(GenericProfileSocial social) {

        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        // When either date is null the entries compare equal; a date of 09:00 against 12:00
        // returns -1, so the 09:00 entry sorts first.
        if (date != null && social.date != null){
            if (this.date.after(social.date)) {
                return AFTER;
            }
            if (this.date.before(social.date)) {
                return BEFORE;
            }
        }
        return EQUAL;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id).append(", ")
                .append("profile: ").append(profile).append(", ")
                .append("date: ").append(date).append(", ")
                .append("domain: ").append(domain)
                .append("}");
        return sb.toString();
    }
}
