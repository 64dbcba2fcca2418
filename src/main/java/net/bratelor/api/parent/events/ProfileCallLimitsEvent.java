/*
 * API event for profile call limits that carries a query map and an event type, with no ids.
 */
package net.bratelor.api.parent.events;

import java.util.Map;

public class ProfileCallLimitsEvent extends GenericApiEvent {

    public ProfileCallLimitsEvent(Map query, EventType eventType) {
        super(query, eventType);
    }
}
