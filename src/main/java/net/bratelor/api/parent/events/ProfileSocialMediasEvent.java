package net.bratelor.api.parent.events;

/**
 * Fired by the Bus when there was a new 'social medias' 'list'/'current' call to the backend
 */
public class ProfileSocialMediasEvent extends GenericApiEvent {
    /**
     * Default constructor, without a query
     */
    protected ProfileSocialMediasEvent() {
        // The query is null. Being protected, this constructor is reachable only from this package
        // or subclasses.
        super(null);
    }
}
