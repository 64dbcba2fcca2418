package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.SocialChat;

/**
 * Records a social chat
 */
public class SocialChatCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this SocialChat reference as stored.
     */
    private final SocialChat socialChat;

    public SocialChatCreateEvent(SocialChat socialChat)
    {
        this.socialChat = socialChat;
    }

    public SocialChat getSocialChat() {
        return socialChat;
    }
}
