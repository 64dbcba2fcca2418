package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileGeoRule;

/**
 * Can be fired by the a Bus when there was a geofence  'update' request by the {@link ParentApi}
 */
public class ProfileGeoRuleUpdateEvent extends GenericEvent {
    /**
     * Updated geo rule
     */
    private final ProfileGeoRule geoRule;

    /**
     * Default constructor
     * @param geoRuleId Geo rule id
     * @param geoRule data object
     */
    public ProfileGeoRuleUpdateEvent(long geoRuleId, ProfileGeoRule geoRule) {
        // The id goes to GenericEvent while the model stays here, so subscribers can read both the
        // rule id and its updated data.
        super(geoRuleId);
        this.geoRule = geoRule;
    }

    /**
     * Get updated geo rule
     * @return Updated geo rule
     */
    public ProfileGeoRule getGeoRule() {
        return geoRule;
    }
}
