package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileGeoRule;

/**
 * Can be fired by the a Bus when there was a geofence  'create' request by the {@link ParentApi}
 */
public class ProfileGeoRuleCreateEvent extends GenericEvent {
    /**
     * Created geo rule
     */
    private final ProfileGeoRule geoRule;

    /**
     * Default constructor
     * @param geoRule data object
     */
    public ProfileGeoRuleCreateEvent(ProfileGeoRule geoRule) {
        // Unlike the update and remove events, no id reaches GenericEvent here. The created rule
        // is carried only in geoRule.
        super();
        this.geoRule = geoRule;
    }

    /**
     * Get created geo rule
     * @return Created geo rule
     */
    public ProfileGeoRule getGeoRule() {
        return geoRule;
    }
}
