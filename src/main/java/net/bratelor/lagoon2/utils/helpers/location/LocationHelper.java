package net.bratelor.lagoon2.utils.helpers.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Date;

import net.bratelor.api.locker.ApiProvider;
import net.bratelor.api.locker.models.ProfileGeo;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Tracks the phone's location for the parent: while the profile is registered and the location
 * permission is granted, a provider reports the location every few minutes and each report is sent
 * to the server as a geo log.
 */
public final class LocationHelper
{
    private static final String TAG = "LocationHelper";

    /** the provider that reports now, null when nothing tracks */
    private static volatile String activeTracker;

    private static final LocationListener listener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            sendLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }
    };

    private LocationHelper()
    {
    }

    /**
     * Whether the phone has any location provider (the passive one aside).
     */
    public static boolean hasLocationProvider(Context context)
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return false;
        for (String provider : manager.getAllProviders())
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
                return true;
        return false;
    }

    /**
     * Whether the user left any location provider (the passive one aside) turned on.
     */
    public static boolean hasEnabledProvider(Context context)
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return false;
        for (String provider : manager.getProviders(true))
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
                return true;
        return false;
    }

    public static String getActiveTrackerName()
    {
        return activeTracker;
    }

    /**
     * Opens the location settings when the phone's location is turned off.
     */
    public static void checkLocationSettings(Fragment fragment)
    {
        Context context = fragment.requireContext();
        if (hasLocationProvider(context) && !hasEnabledProvider(context))
        {
            LogHelper.logWarning(TAG, "Location is off, open the settings");
            fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    private static boolean hasPermission(Context context)
    {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts, moves or stops the tracking as the registration, the permission and the providers
     * allow; force also sends the current location at once (the parent asked where the phone is).
     */
    public static synchronized void updateTracking(Context context, boolean force)
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return;

        String provider = null;
        if (LockerData.INSTANCE.isRegistered() && hasPermission(context))
        {
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                provider = LocationManager.GPS_PROVIDER;
            else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                provider = LocationManager.NETWORK_PROVIDER;
        }

        try
        {
            if (provider == null)
            {
                if (activeTracker != null)
                    manager.removeUpdates(listener);
                activeTracker = null;
                return;
            }

            if (!provider.equals(activeTracker))
            {
                manager.removeUpdates(listener);
                manager.requestLocationUpdates(provider, LockerData.DEFAULT_LOCATION_TIMER_DELAY, 0, listener, Looper.getMainLooper());
                activeTracker = provider;
                LogHelper.logWarning(TAG, "Tracking with " + provider);
            }

            if (force)
            {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null)
                    sendLocation(location);
            }
        }
        catch (SecurityException error)
        {
            LogHelper.logErrorWithThrowable(TAG, "No location permission", error);
            activeTracker = null;
        }
    }

    /**
     * Sends the location as a geo log, off the calling thread.
     */
    private static void sendLocation(Location location)
    {
        final ProfileGeo geo = new ProfileGeo();
        geo.date = new Date(location.getTime());
        geo.latitude = location.getLatitude();
        geo.longitude = location.getLongitude();
        geo.altitude = location.getAltitude();
        geo.speed = location.getSpeed();
        geo.bearing = location.getBearing();
        geo.accuracy = location.getAccuracy();

        LockerData.INSTANCE.getSharedExecutor().execute(() -> {
            ApiProvider api = LockerData.INSTANCE.getApiProvider();
            if (api == null)
                return;
            try
            {
                api.getRestApi().createGeo(geo).execute();
            }
            catch (Exception error)
            {
                LogHelper.logErrorWithThrowable(TAG, "Geo not sent", error);
            }
        });
    }
}
