package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Favorite;

/**
 * Event to update a favorite
 */
public class FavoriteUpdateEvent extends GenericEvent
{
    /**
     * The getter hands back this Favorite reference as stored.
     */
    private final Favorite favorite;

    public FavoriteUpdateEvent(Favorite favorite)
    {
        this.favorite = favorite;
    }

    public Favorite getFavorite() {
        return favorite;
    }
}
