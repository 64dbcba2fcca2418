package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileInternetRule implements Serializable {

    /**
     * Holds Long category ids after parsing. Entries may be null.
     */
    public List<Long> categories;

    public Long ruleId;

    public String name;

    public Long profileId;

    /**
     * The ProfileInternetUrlRule items. It is null when the key is missing or its value is not an
     * array.
     */
    public List<ProfileInternetUrlRule> urls;

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(ruleId).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("name: ").append(name).append(", ")
                .append("categories: ").append(categories).append(", ")
                .append("urls: ").append(urls)
                .append("}")
                .toString();
    }
}
