/*
 * Holds one URL entry of an internet rule: its id, the id of the rule it belongs to, the URL and
 * an action code, all nullable.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileInternetUrlRule implements Serializable {

    public String action;

    public Long ruleId;

    public Long internetRuleId;

    public String url;

    /**
     * True only when action is "B" in either case, so "b" counts too, while null or any other
     * value gives false.
     */
    public boolean isBlocked(){
        String action = this.action;
        return action != null && action.equalsIgnoreCase("B");
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(ruleId).append(", ")
                .append("internetRule: ").append(internetRuleId).append(", ")
                .append("url: ").append(url).append(", ")
                .append("action: ").append(action)
                .append("}")
                .toString();
    }
}
