/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which the registry
 * does not serve. It holds only the members the app calls. Instead of sending to Google it writes
 * the user id, user properties and events to logcat; nothing is written while collection is
 * disabled.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics
{
    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled)
    {
        collectionEnabled = enabled;
    }

    public synchronized void setUserId(String id)
    {
        if (collectionEnabled)
            Log.d(TAG, "Setting user id: " + id);
    }

    public synchronized void setUserProperty(String name, String value)
    {
        if (collectionEnabled)
            Log.d(TAG, "Setting user property: " + name + "=" + value);
    }

    public synchronized void logEvent(String name, Bundle params)
    {
        if (collectionEnabled)
            Log.d(TAG, "Logging event: " + name + (params != null ? " " + params : ""));
    }
}
