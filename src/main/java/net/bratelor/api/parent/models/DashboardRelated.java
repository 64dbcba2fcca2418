/*
 * Holds the three related lists of a dashboard: profiles, domains and applications.
 * DashboardRelated$$JsonObjectMapper fills them from JSON and writes them back, under keys equal
 * to the field names.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Dashboard summary related transfer object
 */
@JsonObject(
    fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
)
public class DashboardRelated implements Serializable
{
    /**
     * Each list is null when its key was absent or its value was not a JSON array.
     */
    public List<Profile> profiles;

    public List<Domain> domains;

    public List<Application> applications;

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder(this.getClass().getSimpleName())
            .append('{')
            .append("profiles: ").append(profiles).append(", ")
            .append("domains: ").append(domains).append(", ")
            .append("applications: ").append(applications)
            .append('}');
        return builder.toString();
    }
}
