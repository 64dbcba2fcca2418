package net.bratelor.library.utils.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;

import java.util.Calendar;
import java.util.Date;

import net.bratelor.library.R;

/**
 * Extends DateUtils for the *_IN_MILLIS constants and isToday.
 */
@SuppressWarnings("unused")
public final class DateHelper extends DateUtils
{
    //region PUBLIC METHODS
    /***
     * Formats an elapsed time in the form &quot;HH MM SS&quot; for use in counters and various
     * UI elements, with the short unit names and no enlarged numbers.
     * @param context context
     * @param elapsedMillis the elapsed time.
     * @param flags bit flags of the fields to print: 4 hours, 2 minutes, 1 seconds
     * @return the formatted time.
     *
     */
    public static CharSequence formatDurationDefault(Context context, long elapsedMillis, int flags)
    {
        return formatDuration(context, elapsedMillis, flags, 1, false);
    }

    /***
     * Formats an elapsed time in the form &quot;HH MM SS&quot; for use in counters and various
     * UI elements.
     * @param context context
     * @param elapsedMillis the elapsed time.
     * @param flags bit flags of the fields to print: 4 hours, 2 minutes, 1 seconds
     * @param size 2 for the long unit names, any other value for the short ones
     * @param isBold should the numbers get the larger display font?
     * @return the formatted time.
     *
     */
    public static CharSequence formatDuration(Context context, long elapsedMillis, int flags, int size, boolean isBold)
    {
        Resources res = context.getResources();


        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        SpannableStringBuilder sb = new SpannableStringBuilder();

        boolean addSpace = false;

        // Round to the nearest second up front, so a carry reaches the minutes and hours.
        if ((flags & 1) == 1)
            elapsedMillis += 500;

        // 4: hours
        if (((flags & 4) == 4) && elapsedMillis >= HOUR_IN_MILLIS)
        {
            // Each enabled unit takes the whole quotient and subtracts it. A disabled unit is not
            // subtracted, so 3,725,400 ms with only minutes enabled prints 62 minutes.
            hours = (int) (elapsedMillis / HOUR_IN_MILLIS);

            if ( size == 2 )
                sb.append(res.getQuantityString(R.plurals.duration_hours, (int) hours, (int) hours));
            else
                sb.append(res.getQuantityString(R.plurals.duration_hours_short, (int) hours, (int) hours));

            if ( isBold && !ViewHelper.isRtl(hours) )
            {
                sb.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.display_1_font)), 0, String.valueOf(hours).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // int times long promotes to long, so the subtraction cannot overflow.
            elapsedMillis -= hours * HOUR_IN_MILLIS;
            addSpace = true;
        }

        // 2: minutes
        if ((((flags & 2) == 2) && elapsedMillis >= MINUTE_IN_MILLIS))
        {
            minutes = (int) (elapsedMillis / MINUTE_IN_MILLIS);

            if ( addSpace )
            {
                sb.append(" ");
            }
            else
            {
                addSpace = true;
            }

            // s marks where this segment starts, so the size span covers its leading digits.
            int s = sb.length();

            if ( size == 2 )
                sb.append(res.getQuantityString(R.plurals.duration_minutes, (int) minutes, (int) minutes));
            else
                sb.append(res.getQuantityString(R.plurals.duration_minutes_short, (int) minutes, (int) minutes));

            if ( isBold && !ViewHelper.isRtl(minutes) )
            {
                sb.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.display_1_font)), s, s+String.valueOf(minutes).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            elapsedMillis -= minutes * MINUTE_IN_MILLIS;
        }

        // 1: seconds
        if ((((flags & 1) == 1) && elapsedMillis >= SECOND_IN_MILLIS))
        {
            // With all flags, 3,725,400 ms gives 1 h, then 125,400 gives 2 min, then 5,400 gives 5
            // s; 5,500 would give 6. A remainder under 500 ms is dropped.
            seconds = (int) (elapsedMillis / SECOND_IN_MILLIS); // already rounded by half a second

            if ( addSpace )
            {
                sb.append(" ");
            }
            else
            {
                addSpace = true;
            }


            int s = sb.length();

            if ( size == 2 )
                sb.append(res.getQuantityString(R.plurals.duration_seconds, (int) seconds, (int) seconds));
            else
                sb.append(res.getQuantityString(R.plurals.duration_seconds_short, (int) seconds, (int) seconds));

            if ( isBold && !ViewHelper.isRtl(seconds) )
            {
                sb.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.display_1_font)), s, s + String.valueOf(seconds).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if ( !addSpace )
        {
            // Reached only when nothing was printed: a single zero in the smallest enabled unit.
            // With no flags the result stays empty.
            seconds = 0;

            if ( size == 2 )
            {
                if (((flags & 1) == 1))
                    sb.append(res.getQuantityString(R.plurals.duration_seconds, 0, 0));
                else if (((flags & 2) == 2))
                    sb.append(res.getQuantityString(R.plurals.duration_minutes, 0, 0));
                else if (((flags & 4) == 4))
                    sb.append(res.getQuantityString(R.plurals.duration_hours, 0, 0));
            }
            else
            {
                if (((flags & 1) == 1))
                    sb.append(res.getQuantityString(R.plurals.duration_seconds_short, 0, 0));
                else if (((flags & 2) == 2))
                    sb.append(res.getQuantityString(R.plurals.duration_minutes_short, 0, 0));
                else if (((flags & 4) == 4))
                    sb.append(res.getQuantityString(R.plurals.duration_hours_short, 0, 0));
            }

            if ( isBold && sb.length() > 0 && !ViewHelper.isRtl(seconds) )
            {
                // The span covers only the first character.
                sb.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.display_1_font)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /***
     * Checks whether the hour and minute of the given time are still ahead of the current time today
     * @param time time to verify
     * @return TRUE if the given time of day is later today
     */
    public static boolean isLaterToday(Date time)
    {
        // Only the hour and minute of time are used, read in the default time zone. Seconds are
        // zeroed on both sides, so the current minute counts as not later: at 14:30:45, 14:30
        // returns false and 14:31 true.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date now = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, time.getHours());
        calendar.set(Calendar.MINUTE, time.getMinutes());
        Date nowWithTimeSet = calendar.getTime();

        return now.getTime() < nowWithTimeSet.getTime();
    }

    /***
     * Verifies a given date is today
     * @param date date to check
     * @return TRUE if the given day is today
     */
    public static boolean isTodayDate(Date date)
    {
        // Null counts as not today.
        if ( date != null )
            return isToday(date.getTime());

        return false;
    }

    /***
     * Is dateRaw yesterday
     * @param dateRaw the date
     * @return TRUE if the date is yesterday
     */
    public static boolean isYesterday(long dateRaw)
    {
        final Calendar now = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateRaw);

        // Subtracting a day through Calendar rolls month and year, so on the first of a month the
        // previous month's last day matches.
        now.add(Calendar.DAY_OF_MONTH, -1);

        return now.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == date.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH);
    }
    //endregion PUBLIC METHODS
}
