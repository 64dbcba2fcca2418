/*
 * Bus event that carries the Device to update, set once in the constructor and read through
 * getDevice.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Device;

public class DeviceUpdateEvent extends GenericEvent {

    private final Device device;

    public DeviceUpdateEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
