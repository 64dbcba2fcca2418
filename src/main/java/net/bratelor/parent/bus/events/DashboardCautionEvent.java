/*
 * Bus event carrying an id, passed to GenericEvent, and an integer level read through getLevel.
 */
package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

public  class DashboardCautionEvent extends GenericEvent {

    private int level;

    public DashboardCautionEvent(long id, int level) {
        super(id);

        this.level = level;
    }
    public int getLevel() {
        return level;
    }
}
