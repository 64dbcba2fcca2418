/*
 * Holds one log entry: an optional numeric id, the app version, a module name, a timestamp and a
 * message. Any field may be null. LogRecord$$JsonObjectMapper maps them under the keys named in
 * the field comments.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LogRecord implements Serializable {

    // app_version
    public String appVersion;

    // date
    public Date date;

    // id
    public Long id;

    // message
    public String message;

    // module
    public String module;

    /**
     * Prints id, appVersion, module, date and message in that order. This differs from the field
     * order, and unset values show as "null".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append("{");

        b.append("id: ").append(id).append(", ");
        b.append("appVersion: ").append(appVersion).append(", ");
        b.append("module: ").append(module).append(", ");
        b.append("date: ").append(date).append(", ");
        b.append("message: ").append(message);

        b.append("}");
        return b.toString();
    }
}
