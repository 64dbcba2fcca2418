/*
 * Bus event that pairs an id, handed to GenericEvent, with a ProfileGeoRule that subscribers read
 * through getRule.
 */
package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileGeoRule;

public  class GeoMapEvent extends GenericEvent {

    private ProfileGeoRule rule;

    public GeoMapEvent(long id, ProfileGeoRule rule) {
        super(id);

        this.rule = rule;
    }
    public ProfileGeoRule getRule() {
        return rule;
    }
}
