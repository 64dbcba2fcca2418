package net.bratelor.lagoon2.utils.helpers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitAppItem;
import net.bratelor.lagoon2.database.models.TimeLimitCategoryItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * Evaluates time-limit usage and weekly schedules.
 */
public final class RulesHelper {

    /**
     * Shared by all calls to isInSchedule, and each call overwrites both before reading them.
     * Calendar.getInstance fixes the default time zone when the class loads, so schedule millis
     * are read as hour and minute in that zone.
     */
    private final static Calendar beginCalendar = Calendar.getInstance();
    private final static Calendar endCalendar = Calendar.getInstance();

    /**
     * Calculates the time used by the apps of the time limit's categories and applications
     * @param calendar Calendar (not used)
     * @param timeLimit Time limit
     * @return Used time for the time limit
     * @throws SQLException if the database query fails
     */
    public static int calculateUsedTime(Calendar calendar, TimeLimitItem timeLimit) throws SQLException {
        AppItemDaoImpl appItemDao = (AppItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(AppItem.class);
        int usedTime = 0;

        // A set, so an app matched both by category and by id is summed once, as far as AppItem
        // equality treats the two fetched objects as the same.
        Set<AppItem> appsToConsider = new HashSet<>();

        Collection<TimeLimitCategoryItem> categories = timeLimit.getCategories();
        if(!LibraryHelper.isCollectionEmpty(categories)) {
            // Get all the application that pertain to these categories and sum their used time

            List<Long> categoryIds = new ArrayList<>(categories.size());
            for(TimeLimitCategoryItem category : categories)
                categoryIds.add(category.getCategoryId());

            List<AppItem> apps = appItemDao.findByCategoryIds(categoryIds);
            if(!LibraryHelper.isCollectionEmpty(apps))
                appsToConsider.addAll(apps);
        }

        Collection<TimeLimitAppItem> applications = timeLimit.getApplications();
        if(!LibraryHelper.isCollectionEmpty(applications)) {
            //Get all the applications and sum their used time.

            List<Long> applicationIds = new ArrayList<>(applications.size());
            for(TimeLimitAppItem app : applications)
                applicationIds.add(app.getApplicationId());

            List<AppItem> apps = appItemDao.findByIds(applicationIds);
            if(!LibraryHelper.isCollectionEmpty(apps))
                appsToConsider.addAll(apps);
        }

        if(!LibraryHelper.isCollectionEmpty(appsToConsider)) {
            // Apps with mode 2 or category id 0 add nothing to the total, even when listed
            // directly by id.
            for(AppItem app : appsToConsider)
                if(app.getMode() != 2 && app.getCategoryId() != 0L)
                    usedTime += app.getTimeUsed();
        }
        return usedTime;
   }

    /**
     * Verifies if the time of the given Calendar falls within the given schedule
     *
     * @return True if it's in the schedule
     */
    public static boolean isInSchedule(Calendar currentCal, ScheduleItem schedule) {
        beginCalendar.setTimeInMillis(schedule.getBeginTime());
        endCalendar.setTimeInMillis(schedule.getEndTime());

        // Times are compared as minutes since midnight; for example, 18:30 becomes 18 * 60 + 30 =
        // 1110. The date part of the schedule times is ignored.
        int currentTime = currentCal.get(Calendar.HOUR_OF_DAY) * 60 + currentCal.get(Calendar.MINUTE);
        int beginTime = beginCalendar.get(Calendar.HOUR_OF_DAY) * 60 + beginCalendar.get(Calendar.MINUTE);
        // When end is earlier than begin, the window crosses midnight. The evening part is checked
        // against today's weekday flag and the early-morning part against yesterday's. For
        // example, an 18:00-8:00 Monday schedule covers Tuesday 3:00 (180 <= 480). currentTime
        // tops out at 1439, so the 1440 bound always holds.
        int endTime = endCalendar.get(Calendar.HOUR_OF_DAY) * 60 + endCalendar.get(Calendar.MINUTE);

        // This is a case (e.g) 8:00-18:00 case
        if (endTime >= beginTime) {
            // Equal begin and end also land here and give a one-minute window: 9:00-9:00 matches
            // only at 9:00, and only on a day flagged in the schedule.
            return isScheduledForDay(currentCal, schedule) && beginTime <= currentTime && currentTime <= endTime;
        }

        // This is a case (e.g) 18:00-8:00 case
        // First subcase is short forward ->        (beginTime = 18:00)    (currentTime = 19:00)    (endTime = 23:59)
        // Second subcase is short backwards ->     (beginTime = 0:00)     (currentTime = 3:00)     (endTime = 8:00)
        return  (isScheduledForDay(currentCal, schedule) && beginTime <= currentTime && currentTime <= 1440) ||
                (isScheduledForPreviousDay(currentCal, schedule) && 0 <= currentTime && currentTime <= endTime);
    }

    /**
     * Use to check if a schedule was selected for the given day of the week according to the current calendar
     */
    public static boolean isScheduledForDay(Calendar currentCal, ScheduleItem schedule) {
        // The weekday comes from the caller's calendar and its time zone, not from the schedule.
        switch (currentCal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY: {
                return schedule.getSunday();
            }
            case Calendar.MONDAY: {
                return schedule.getMonday();
            }
            case Calendar.TUESDAY: {
                return schedule.getTuesday();
            }
            case Calendar.WEDNESDAY: {
                return schedule.getWednesday();
            }
            case Calendar.THURSDAY: {
                return schedule.getThursday();
            }
            case Calendar.FRIDAY: {
                return schedule.getFriday();
            }
            case Calendar.SATURDAY: {
                return schedule.getSaturday();
            }
            default:
                return false;
        }
    }

    /**
     * Use to check if a schedule was selected for the previous day of the week according to the current calendar
     * @param currentCal The Calendar for which the previous day is requested
     * @param schedule The schedule to be checked
     * @return True if the schedule for that day was set to true.
     */
    public static boolean isScheduledForPreviousDay(Calendar currentCal, ScheduleItem schedule) {
        // Wraps around the week, so Sunday looks back to Saturday.
        switch (currentCal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY: {
                return schedule.getSaturday();
            }
            case Calendar.MONDAY: {
                return schedule.getSunday();
            }
            case Calendar.TUESDAY: {
                return schedule.getMonday();
            }
            case Calendar.WEDNESDAY: {
                return schedule.getTuesday();
            }
            case Calendar.THURSDAY: {
                return schedule.getWednesday();
            }
            case Calendar.FRIDAY: {
                return schedule.getThursday();
            }
            case Calendar.SATURDAY: {
                return schedule.getFriday();
            }
            default:
                return false;
        }
    }
}
