/*
 * Dashboard API event that carries a query map and an event type, with no ids.
 */
package net.bratelor.api.parent.events;

import java.util.Map;

public class DashboardEvent extends GenericApiEvent {

    public DashboardEvent(Map query, EventType eventType) {
        super(query, eventType);
    }
}
