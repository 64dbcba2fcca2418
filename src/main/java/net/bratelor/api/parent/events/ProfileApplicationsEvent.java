/*
 * API event for profile applications that carries a query map and an event type, with no ids.
 */
package net.bratelor.api.parent.events;

import java.util.Map;

public class ProfileApplicationsEvent extends GenericApiEvent {

    public ProfileApplicationsEvent(Map query, EventType eventType) {
        super(query, eventType);
    }
}
