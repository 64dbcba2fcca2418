/*
 * Pairs two optional Dates, begin and end, read and written by Interval$$JsonObjectMapper. Nothing
 * here checks that begin comes before end.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Interval implements Serializable {

    // begin
    public Date begin;

    // end
    public Date end;

    @Override
    public String toString() {
        // Dates print through Date.toString, and a missing bound prints as "null", for example
        // "Interval{begin: <date>, end: null}".
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append("{");

        b.append("begin: ").append(begin).append(", ");
        b.append("end: ").append(end);

        b.append("}");
        return b.toString();
    }
}
