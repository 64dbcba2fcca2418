package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Favorite;

/**
 * Event to create a favorite
 */
public class FavoriteCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this Favorite reference as stored.
     */
    private final Favorite favorite;

    public FavoriteCreateEvent(Favorite favorite)
    {
        this.favorite = favorite;
    }

    public Favorite getFavorite() {
        return favorite;
    }
}
