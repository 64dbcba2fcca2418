package net.bratelor.api.parent.events;

/**
 * Fired by the Bus when there was a new 'social posts' 'list'/'current' call to the backend
 */
public class ProfileSocialPostsEvent extends GenericApiEvent {
    /**
     * Default constructor, without a query
     */
    protected ProfileSocialPostsEvent() {
        // The query is null. Being protected, this constructor is reachable only from this package
        // or subclasses.
        super(null);
    }
}
