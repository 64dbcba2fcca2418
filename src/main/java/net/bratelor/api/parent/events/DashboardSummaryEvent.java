/*
 * API event for the dashboard summary that carries a query map, a list of ids and an event type.
 */
package net.bratelor.api.parent.events;

import java.util.List;
import java.util.Map;

public class DashboardSummaryEvent extends GenericApiEvent {

    public DashboardSummaryEvent(Map query, List ids, EventType eventType) {
        super(query, ids, eventType);
    }
}
