package net.bratelor.library.interfaces;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives what the library's messaging service gets from Firebase.
 */
public interface FirebaseMessagingServiceListener
{
    void onMessagingStarted(Context context);

    void onMessageReceived(Context context, RemoteMessage message);

    void onTokenRefreshed(Context context, String token);
}
