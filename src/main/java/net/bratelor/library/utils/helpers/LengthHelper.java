package net.bratelor.library.utils.helpers;

import android.content.Context;

import net.bratelor.library.R;

/**
 * Formats distances.
 */
public final class LengthHelper
{
    private LengthHelper() {}

    /**
     * Below a kilometre the metres are shown ("850 m"), from there kilometres with one decimal
     * ("1.3 km").
     */
    public static String formatMeters(Context context, int meters)
    {
        if (meters < 1000)
            return context.getString(R.string.length_meters, meters);

        return context.getString(R.string.length_kilometers, meters / 1000f);
    }
}
