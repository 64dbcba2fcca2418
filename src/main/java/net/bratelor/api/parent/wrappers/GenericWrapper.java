/*
 * One page of a list response: count, next and previous strings, the results items of type T, and
 * an eventType tag. Each subclass fixes T for one model.
 */
package net.bratelor.api.parent.wrappers;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

import net.bratelor.api.parent.events.GenericApiEvent;

/**
 * Generic object representation.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GenericWrapper<T> implements Serializable {
    public int count;
    public String next;
    public String previous;
    public List<T> results;

    /**
     * Starts as Default after JSON parsing. Being transient, it is left out of Java serialization,
     * and a Java-deserialized copy holds null because field initializers do not run then.
     */
    public transient GenericApiEvent.EventType eventType = GenericApiEvent.EventType.Default;

    /**
     * Wrapper to string
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(this.getClass().getSimpleName()).append("{")
                .append("count: ").append(count).append(", ")
                .append("next: ").append(next).append(", ")
                .append("previous: ").append(previous).append(", ")
                .append("results: ").append(results).append(", ")
                .append("eventType: ").append(eventType)
                .append("}");
        return stringBuilder.toString();
    }
}
