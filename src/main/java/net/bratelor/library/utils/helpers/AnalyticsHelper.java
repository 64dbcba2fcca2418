package net.bratelor.library.utils.helpers;

import android.app.Application;
import android.content.Context;

import net.bratelor.library.analytics.AnalyticsEvents;
import net.bratelor.library.interfaces.SafeApplication;

/**
 * Helper methods for analytics
 *
 */

@SuppressWarnings("unused")
public final class AnalyticsHelper
{
    //region PUBLIC METHODS
    /***
     * Obtain the {@link AnalyticsEvents} if available
     * @param context the context
     * @return the events object or NULL if none available
     */
    public static AnalyticsEvents getAnalyticsEvents(Context context)
    {
        Application app = LibraryHelper.getApplication(context);

        // Any other application type yields null, which the send methods ignore.
        if ( app instanceof SafeApplication)
            return getAnalyticsManager((SafeApplication) app);

        return null;
    }

    /***
     * Obtain the {@link AnalyticsEvents} if available
     * @param app application
     * @return the events object or NULL if none available
     */
    public static AnalyticsEvents getAnalyticsManager(SafeApplication app)
    {
        // app must not be null; a null result from it is passed through unchanged.
        return app.getAnalyticsManager();
    }

    /***
     * Log an event for a given category-action
     * @param app context
     * @param category category
     * @param action action
     */
    public static void logEvent(Application app, String category, String action)
    {
        // Category and action are recorded as a button click.
        sendEvent(getAnalyticsEvents(app), category, action);
    }

    /***
     * Log an event for a given category-action
     * @param events events object
     * @param category category
     * @param action action
     */
    public static void sendEvent(AnalyticsEvents events, String category, String action)
    {
        // Null events mean analytics is unavailable; the call is silently skipped.
        if ( events != null )
        {
            events.logButtonClick(category, action);
        }
    }

    /***
     * Log a screen event for a given category-action
     * @param app app context
     * @param category category
     * @param action action
     */
    public static void logAppEvent(Application app, String category, String action)
    {
        // Same lookup as logEvent, but recorded as a screen view instead.
        sendAppEvent(getAnalyticsEvents(app), category, action);
    }

    /***
     * Log a screen event for a given category-action
     * @param events events object
     * @param category category
     * @param action action
     */
    public static void sendAppEvent(AnalyticsEvents events, String category, String action)
    {
        if ( events != null )
        {
            events.logScreenView(category, action);
        }
    }
    //endregion PUBLIC METHODS
}
