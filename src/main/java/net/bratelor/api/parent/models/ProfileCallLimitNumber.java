/*
 * Holds one number and its label inside a call limit, linked back to it by the callLimit
 * identifier; that field uses the explicit JSON key "calllimit" because the naming policy alone
 * would map it to "call_limit".
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Numbers that belong to a limit (Callers who are allowed/blocked)
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCallLimitNumber implements Serializable {

    /** Object identifier */
    @JsonField public Long id;
    /** callLimit identifier */
    @JsonField(name = "calllimit") public Long callLimit;
    /** Phone Number */
    @JsonField public String number;
    /** Label */
    @JsonField public String label;

    /**
     * Null fields print as the text null, e.g. ProfileCallLimitNumber{id: 7, callLimit: 2, number:
     * null, label: null}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append("id: ").append(this.id).append(", ");
        sb.append("callLimit: ").append(this.callLimit).append(", ");
        sb.append("number: ").append(this.number).append(", ");
        sb.append("label: ").append(this.label);
        sb.append("}");
        return sb.toString();
    }
}
