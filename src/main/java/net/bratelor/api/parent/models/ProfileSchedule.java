/*
 * Describes a schedule rule that extends GenericRule with a begin time, an end time and two
 * blocking flags. When a time is unset, the getters return ApiHelper.startOfDay or
 * ApiHelper.endOfDay instead. hasBeginTime and hasEndTime report whether a time was actually set.
 * isEnabledToday and isEnabledYesterday read the current day of the week and test the inherited
 * per-day flags. compareTo orders schedules by their effective begin time.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.sql.Time;
import java.util.Calendar;

import net.bratelor.api.utils.helpers.ApiHelper;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileSchedule extends GenericRule implements Serializable, Comparable<ProfileSchedule>
{
    public boolean isCallDisabled;

    public boolean isBlockAll;

    /**
     * Null means no begin time was set. Use getBeginTime to get the fallback value or hasBeginTime
     * to test for it.
     */
    public Time beginTime;

    public Time endTime;


    @Override
    public int compareTo(ProfileSchedule schedule)
    {
        // Compares effective begin times, so a schedule with no begin time sorts as if it began at
        // ApiHelper.startOfDay. End times are not considered, so two schedules with the same begin
        // time compare equal.
        if (getBeginTime().after(schedule.getBeginTime()))
        {
            return 1;
        }
        else if (getBeginTime().before(schedule.getBeginTime()))
        {
            return -1;
        }

        return 0;
    }

    /**
     * When beginTime is null, the shared ApiHelper.startOfDay object itself is returned, so
     * callers must not modify the returned Time.
     */
    public Time getBeginTime()
    {
        return beginTime != null ? beginTime : ApiHelper.startOfDay;
    }

    /**
     * Same fallback rule as getBeginTime, using the shared ApiHelper.endOfDay object.
     */
    public Time getEndTime()
    {
        return endTime != null ? endTime : ApiHelper.endOfDay;
    }

    /**
     * Tells whether beginTime was really set, which getBeginTime hides by substituting a default.
     */
    public boolean hasBeginTime()
    {
        return beginTime != null;
    }

    public boolean hasEndTime()
    {
        return endTime != null;
    }

    public boolean isEnabledToday()
    {
        // Calendar.getInstance uses the default time zone and locale, so the weekday is the local
        // day.
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Maps the current weekday to the inherited flag of the same name; on a Wednesday, for
        // example, the result is the wednesday flag.
        switch (dayOfWeek)
        {
            case Calendar.MONDAY:
                if (monday)
                {
                    return true;
                }
                break;
            case Calendar.TUESDAY:
                if (tuesday)
                {
                    return true;
                }
                break;
            case Calendar.WEDNESDAY:
                if (wednesday)
                {
                    return true;
                }
                break;
            case Calendar.THURSDAY:
                if (thursday)
                {
                    return true;
                }
                break;
            case Calendar.FRIDAY:
                if (friday)
                {
                    return true;
                }
                break;
            case Calendar.SATURDAY:
                if (saturday)
                {
                    return true;
                }
                break;
            case Calendar.SUNDAY:
                if (sunday)
                {
                    return true;
                }
                break;
        }

        // Reached when that day's flag is false.
        return false;
    }

    public boolean isEnabledYesterday()
    {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Tests the flag of the previous weekday and wraps from Monday back to sunday; on a
        // Thursday, for example, it returns the wednesday flag.
        switch (dayOfWeek)
        {
            case Calendar.MONDAY:
                if (sunday)
                {
                    return true;
                }
                break;
            case Calendar.TUESDAY:
                if (monday)
                {
                    return true;
                }
                break;
            case Calendar.WEDNESDAY:
                if (tuesday)
                {
                    return true;
                }
                break;
            case Calendar.THURSDAY:
                if (wednesday)
                {
                    return true;
                }
                break;
            case Calendar.FRIDAY:
                if (thursday)
                {
                    return true;
                }
                break;
            case Calendar.SATURDAY:
                if (friday)
                {
                    return true;
                }
                break;
            case Calendar.SUNDAY:
                if (saturday)
                {
                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    public String toString()
    {
        // Prints the inherited rule fields together with this class's own fields. The raw time
        // fields are printed, so an unset time shows as null rather than its fallback.
        StringBuilder buffer = new StringBuilder(this.getClass().getSimpleName());

        buffer.append("{");
        buffer.append("id: ");
        buffer.append(id);

        buffer.append(", ");
        buffer.append("profile: ");
        buffer.append(profileId);

        buffer.append(", ");
        buffer.append("name: ");
        buffer.append(name);

        buffer.append(", ");
        buffer.append("isEnabled: ");
        buffer.append(enabled);

        buffer.append(", ");
        buffer.append("isCallDisabled: ");
        buffer.append(isCallDisabled);

        buffer.append(", ");
        buffer.append("isBlockAll: ");
        buffer.append(isBlockAll);

        buffer.append(", ");
        buffer.append("isMonday: ");
        buffer.append(monday);

        buffer.append(", ");
        buffer.append("isTuesday: ");
        buffer.append(tuesday);

        buffer.append(", ");
        buffer.append("isWednesday: ");
        buffer.append(wednesday);

        buffer.append(", ");
        buffer.append("isThursday: ");
        buffer.append(thursday);

        buffer.append(", ");
        buffer.append("isFriday: ");
        buffer.append(friday);

        buffer.append(", ");
        buffer.append("isSaturday: ");
        buffer.append(saturday);

        buffer.append(", ");
        buffer.append("isSunday: ");
        buffer.append(sunday);

        buffer.append(", ");
        buffer.append("beginTime: ");
        buffer.append(beginTime);

        buffer.append(", ");
        buffer.append("endTime: ");
        buffer.append(endTime);

        buffer.append(", ");
        buffer.append("applications: ");
        buffer.append(applications);

        buffer.append(", ");
        buffer.append("categories: ");
        buffer.append(applicationCategories);

        buffer.append(", ");
        buffer.append("isGamesDisabled: ");
        buffer.append(gamesDisabled);

        buffer.append(", ");
        buffer.append("isMultimediaDisabled: ");
        buffer.append(multimediaDisabled);

        buffer.append(", ");
        buffer.append("isReadingDisabled: ");
        buffer.append(readingDisabled);

        buffer.append(", ");
        buffer.append("isSchoolDisabled: ");
        buffer.append(schoolDisabled);

        buffer.append(", ");
        buffer.append("isSocialDisabled: ");
        buffer.append(socialDisabled);

        buffer.append(", ");
        buffer.append("isOtherDisabled: ");
        buffer.append(otherDisabled);

        buffer.append("}");

        return buffer.toString();
    }
}
