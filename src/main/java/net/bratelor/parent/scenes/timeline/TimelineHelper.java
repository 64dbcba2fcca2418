package net.bratelor.parent.scenes.timeline;

import android.content.Context;

import androidx.annotation.NonNull;

import net.bratelor.api.parent.models.ProfileGeoTrack;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;

/**
 * Helper class for methods which useful for timeline section
 *
 */
public final class TimelineHelper
{

    /**
     * Checks if the profile was staying on one place during the track
     *
     * @return true if was not travel
     */
    public static boolean isStayingTrack(@NonNull ProfileGeoTrack track)
    {
        //noinspection SwitchStatementWithoutDefaultBranch
        switch (track.trackState)
        {
            case TYPE_STAYING:
                return true;

            case TYPE_DRIVING:
            case TYPE_WALKING:
                return false;
        }

        // For any other track state, a track with no points counts as staying and one with points
        // as moving.
        if (LibraryHelper.isCollectionEmpty(track.track))
        {
            return true;
        }

        return false;
    }

    /**
     * formatted activity name
     *
     * @return title
     */
    @NonNull
    public static String getActivityTitle(@NonNull Context context, @NonNull String activityName, boolean opened)
    {
        // Both strings are format patterns that take the activity name as their one argument.
        return opened
            ? String.format(context.getString(R.string.parent_timeline_activity_title_opened), activityName)
            : String.format(context.getString(R.string.parent_timeline_activity_title_closed), activityName);
    }
}
