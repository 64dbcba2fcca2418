/*
 * Maps a capture domain id to its icon and title resources by comparing it with the integer
 * resources capture_id_date, capture_id_app and capture_id_saved. Ids matching none of them fall
 * back to the chat icon and the date title, and getTitle resolves the title resource to a string.
 */
package net.bratelor.parent.screentracker.scenes.capture.helpers;

import android.content.Context;
import android.content.res.Resources;

import net.bratelor.parent.screentracker.R;

/**
 * Helper class for capture domain icons and titles
 */
public final class DomainHelper
{
    public static int getIconRes(Context context, long domain)
    {
        Resources res = context.getResources();
        // Default kept when the domain matches none of the three ids.
        int iconRes = R.drawable.parent_ic_chat_all;
        if (domain == res.getInteger(R.integer.capture_id_date))
        {
            iconRes = R.drawable.screentracker_ic_calendar;
        } else if (domain == res.getInteger(R.integer.capture_id_app))
        {
            iconRes = R.drawable.screentracker_ic_filter;
        } else if (domain == res.getInteger(R.integer.capture_id_saved))
        {
            iconRes = R.drawable.screentracker_ic_save;
        }
        return iconRes;
    }

    public static String getTitle(Context context, long domain)
    {
        return context.getString(getTitleRes(context, domain));
    }

    public static int getTitleRes(Context context, long domain)
    {
        Resources res = context.getResources();
        // The date title is both the default and the match for the date id, so unknown domains
        // also get the date title.
        int titleRes = R.string.screentracker_capture_title_date;
        if (domain == res.getInteger(R.integer.capture_id_date))
        {
            titleRes = R.string.screentracker_capture_title_date;
        } else if (domain == res.getInteger(R.integer.capture_id_app))
        {
            titleRes = R.string.screentracker_capture_title_filter;
        } else if (domain == res.getInteger(R.integer.capture_id_saved))
        {
            titleRes = R.string.screentracker_capture_title_saved;
        }
        return titleRes;
    }
}
