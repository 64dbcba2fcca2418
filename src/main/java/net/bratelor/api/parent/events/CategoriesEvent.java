/*
 * API event for categories that carries a query map and an event type, with no ids.
 */
package net.bratelor.api.parent.events;

import java.util.Map;

public class CategoriesEvent extends GenericApiEvent {

    public CategoriesEvent(Map query, EventType eventType) {
        super(query, eventType);
    }
}
