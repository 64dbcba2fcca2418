package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Fired when user clicks on a social profile
 */
public class SocialLinkOpenEvent extends GenericEvent {

}
