/*
 * Carries one dashboard's numeric summary: a nullable Long profile plus twelve int counters that
 * default to 0. DashboardSummary$$JsonObjectMapper reads and writes each field under the
 * snake_case form of its name.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Dashboard summary transfer object
 */
@JsonObject(
    fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
)
public class DashboardSummary implements Serializable
{
    /**
     * A boxed Long, so a missing or null profile stays distinct from 0; the mapper leaves it out
     * of the output when it is null.
     */
    public Long profile;

    /**
     * The int counters cannot be null. An absent key leaves 0, and so does a JSON null, because
     * the mapper reads them with getValueAsInt.
     */
    public int domainsBlocked;

    public int domainsVisited;

    public int callsUnknown;

    public int smsUnknown;

    public int applicationsTime;

    public int screenTime;

    public int pickupsCount;

    public int socialPosts;

    public int socialChats;

    public int socialMedias;

    public int screenSessions;

    public int alerts;

    /**
     * Lists the fields in declaration order, not the alphabetical order in which the mapper writes
     * them.
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder(this.getClass().getSimpleName())
                .append('{')
                .append("profile: ").append(profile).append(", ")
                .append("domainsBlocked: ").append(domainsBlocked).append(", ")
                .append("domainsVisited: ").append(domainsVisited).append(", ")
                .append("callsUnknown: ").append(callsUnknown).append(", ")
                .append("smsUnknown: ").append(smsUnknown).append(", ")
                .append("applicationsTime: ").append(applicationsTime).append(", ")
                .append("screenTime: ").append(screenTime).append(", ")
                .append("pickupsCount: ").append(pickupsCount).append(", ")
                .append("socialPosts: ").append(socialPosts).append(", ")
                .append("socialChats: ").append(socialChats).append(", ")
                .append("socialMedias: ").append(socialMedias).append(", ")
                .append("screenSessions: ").append(screenSessions).append(", ")
                .append("alerts: ").append(alerts)
                .append('}');
        return builder.toString();
    }
}
