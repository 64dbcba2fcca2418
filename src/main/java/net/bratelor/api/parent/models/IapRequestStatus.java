/*
 * Holds the outcome of a request as an ok flag plus a free-form JSONObject payload, both filled
 * and written under the keys "ok" and "data" by IapRequestStatus$$JsonObjectMapper.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class IapRequestStatus implements Serializable {

    // data
    public JSONObject data;

    // ok
    public boolean isOk;

    /**
     * Prints isOk before data, for example "IapRequestStatus{isOk: false, data: null}" when
     * nothing was parsed.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append("{");

        b.append("isOk: ").append(isOk).append(", ");
        b.append("data: ").append(data);

        b.append("}");
        return b.toString();
    }
}
