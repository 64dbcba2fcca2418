package net.bratelor.library.interfaces;

import net.bratelor.library.analytics.AnalyticsEvents;

/**
 * An application that hands the library its analytics and its push message listener.
 */
public interface SafeApplication
{
    /**
     * @return the analytics events sink, or null when there is none
     */
    AnalyticsEvents getAnalyticsManager();

    /**
     * @return the listener for push messages, or null when none applies
     */
    FirebaseMessagingServiceListener getMessagingService();
}
