/*
 * Forwards Firebase messaging callbacks to a listener that the application supplies. Each callback
 * acts only when the application object implements SafeApplication and returns a non-null
 * listener; otherwise it does nothing. The listener is looked up again on every callback, so the
 * service keeps no state of its own, and the application context, not the service, is passed
 * along.
 */
package net.bratelor.library.services;

import android.app.Application;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.bratelor.library.interfaces.FirebaseMessagingServiceListener;
import net.bratelor.library.interfaces.SafeApplication;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Extensions to the default Firebase messaging
 *
 */

@SuppressWarnings("unused")
public class FirebaseMessagingServiceExt extends FirebaseMessagingService
{
    /**
     * A notice of deleted messages reaches the listener as onMessagingStarted, with no message
     * details.
     */
    @Override
    public void onDeletedMessages()
    {
        Application application = getApplication();

        if ( application instanceof SafeApplication)
        {
            FirebaseMessagingServiceListener listener = ((SafeApplication) application).getMessagingService();

            if ( listener != null )
                listener.onMessagingStarted(getApplicationContext());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Application application = getApplication();

        if ( application instanceof SafeApplication)
        {
            FirebaseMessagingServiceListener listener = ((SafeApplication) application).getMessagingService();

            // The received message is passed on unchanged.
            if ( listener != null )
                listener.onMessageReceived(getApplicationContext(), remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token)
    {
        // Only the fact that a token arrived is logged, not the token itself.
        LogHelper.logToLogcat(Log.INFO, "FirebaseMServiceExt", "Obtained token");

        Application application = getApplication();

        if ( application instanceof SafeApplication)
        {
            FirebaseMessagingServiceListener listener = ((SafeApplication) application).getMessagingService();

            // The new token is handed over through onTokenRefreshed.
            if ( listener != null )
                listener.onTokenRefreshed(getApplicationContext(), token);
        }
    }
}
