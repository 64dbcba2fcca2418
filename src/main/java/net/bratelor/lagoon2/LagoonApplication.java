/*
 * Android application entry point that hands every duty to one LagoonApplicationImpl created in
 * its constructor: the analytics and messaging accessors and the WorkManager configuration are
 * forwarded unchanged, and onCreate runs the impl's start-up after the framework's own setup.
 */
package net.bratelor.lagoon2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import net.bratelor.library.analytics.AnalyticsEvents;
import net.bratelor.library.interfaces.FirebaseMessagingServiceListener;
import net.bratelor.library.interfaces.SafeApplication;

public class LagoonApplication extends Application implements SafeApplication, Configuration.Provider {
    private final LagoonApplicationImpl impl;

    public LagoonApplication() {
        this.impl = new LagoonApplicationImpl(this);
    }

    @Override
    public AnalyticsEvents getAnalyticsManager() {
        return impl.getAnalyticsManager();
    }

    @Override
    public FirebaseMessagingServiceListener getMessagingService() {
        return impl.getMessagingService();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return impl.createWorkConfiguration();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() so the application context is ready for the impl's setup.
        impl.initialize();
    }
}
