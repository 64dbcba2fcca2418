package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Can be fired by the a Bus when there was a geofence  'remove' request by the {@link ParentApi}
 */
public class ProfileGeoRuleRemoveEvent extends GenericEvent {
    /**
     * Default constructor
     * @param geoRuleId Geo rule id
     */
    public ProfileGeoRuleRemoveEvent(long geoRuleId) {
        // Only the removed rule's id is carried. No ProfileGeoRule model is attached to this
        // event.
        super(geoRuleId);
    }
}
