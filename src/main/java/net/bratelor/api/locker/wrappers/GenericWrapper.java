package net.bratelor.api.locker.wrappers;

import java.io.Serializable;
import java.util.List;

import net.bratelor.api.locker.events.GenericApiEvent;

/**
 * Base for typed result lists.
 */
public class GenericWrapper<T> implements Serializable {

    public List<T> results;

    /**
     * Transient, so Java deserialization skips this initializer and leaves eventType null, not
     * Default.
     */
    public transient GenericApiEvent.EventType eventType = GenericApiEvent.EventType.Default;


    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("results: ")
                .append(results)
                .append(", ")
                .append("eventType: ")
                .append(eventType)
                .append("}")
                .toString();
    }
}
