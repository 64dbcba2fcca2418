/*
 * Holds dashboard data as six lists and one Interval, mapped to snake_case JSON keys and
 * Java-serializable. The lists are raw, so their element types are set only by the mapper that
 * fills and writes them.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

import net.bratelor.api.parent.events.GenericApiEvent;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Dashboard implements Serializable {

    /**
     * The mapper fills summaries with DashboardSummary, domains with GenericProfileUrl, geos with
     * ProfileGeo, calls with ProfileCall, sms with ProfileSms and applications with
     * ProfileApplication. Any other element type fails when the Dashboard is serialized.
     */
    public List summaries;
    public List domains;
    public List geos;
    public List calls;
    public List sms;
    public List applications;
    public Interval interval;

    /**
     * The field is neither read nor written by the JSON mapper. Because it is transient and Java
     * deserialization skips field initializers of a Serializable class, a Dashboard restored that
     * way has eventType null rather than Dashboard.
     */
    public transient GenericApiEvent.EventType eventType = GenericApiEvent.EventType.Dashboard;

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(this.getClass().getSimpleName());
        result.append("{");
        result.append("summaries: ").append(summaries).append(", ");
        // domains is printed under the label "urls".
        result.append("urls: ").append(domains).append(", ");
        result.append("geos: ").append(geos).append(", ");
        result.append("calls: ").append(calls).append(", ");
        result.append("sms: ").append(sms).append(", ");
        result.append("applications: ").append(applications).append(", ");
        result.append("interval: ").append(interval).append("}");
        return result.toString();
    }
}
