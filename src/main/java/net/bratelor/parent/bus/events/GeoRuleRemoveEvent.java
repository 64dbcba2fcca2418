/*
 * Bus event carrying an id, passed to GenericEvent, and a ProfileGeoRule; it has the same shape as
 * GeoMapEvent but is its own type, so subscribers can tell the two apart.
 */
package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileGeoRule;

public  class GeoRuleRemoveEvent extends GenericEvent {

    private ProfileGeoRule rule;

    public GeoRuleRemoveEvent(long id, ProfileGeoRule rule) {
        super(id);

        this.rule = rule;
    }
    public ProfileGeoRule getRule() {
        return rule;
    }
}
