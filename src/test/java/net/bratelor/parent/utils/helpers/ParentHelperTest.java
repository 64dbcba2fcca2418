package net.bratelor.parent.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.bratelor.api.parent.models.DashboardSummary;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.models.NotificationItem;

/** The parent's local data: the caution counts, the active schedule, viewed marks and signing out. */
@RunWith(RobolectricTestRunner.class)
public class ParentHelperTest
{
    private RegisteredParent parent;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
    }

    @After
    public void tearDown()
    {
        parent.stop();
    }

    @Test
    public void theCautionCountsBlockedSitesAndUnknownCallsAndMessagesOfTheChild()
    {
        DashboardSummary anna = new DashboardSummary();
        anna.profile = 1L;
        anna.domainsBlocked = 2;
        anna.callsUnknown = 1;
        anna.smsUnknown = 3;
        anna.domainsVisited = 40;
        DashboardSummary ben = new DashboardSummary();
        ben.profile = 2L;

        assertEquals(6, ParentHelper.getSummaryCount(List.of(ben, anna), 1L));
        assertEquals(0, ParentHelper.getSummaryCount(List.of(ben, anna), 2L));
        assertEquals(0, ParentHelper.totalCount(null));
    }

    /** A schedule from a minute from now until the minute after it: it runs over midnight. */
    private static ProfileSchedule overnight(int daysAgo)
    {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        ProfileSchedule schedule = new ProfileSchedule();
        schedule.id = 5L;
        schedule.enabled = true;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        switch (day.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: schedule.monday = true; break;
            case Calendar.TUESDAY: schedule.tuesday = true; break;
            case Calendar.WEDNESDAY: schedule.wednesday = true; break;
            case Calendar.THURSDAY: schedule.thursday = true; break;
            case Calendar.FRIDAY: schedule.friday = true; break;
            case Calendar.SATURDAY: schedule.saturday = true; break;
            default: schedule.sunday = true; break;
        }
        int begin = (minutes + 2) % 1440;
        int end = (minutes + 1) % 1440;
        schedule.beginTime = Time.valueOf(String.format("%02d:%02d:00", begin / 60, begin % 60));
        schedule.endTime = Time.valueOf(String.format("%02d:%02d:00", end / 60, end % 60));
        return schedule;
    }

    @Test
    public void yesterdaysOvernightScheduleIsCurrentAndTodaysIsNext()
    {
        ProfileSchedule yesterday = overnight(1);
        assertEquals(yesterday, ParentHelper.getActiveSchedules(List.of(yesterday), 1L).get(0));

        ProfileSchedule today = overnight(0);
        List<ProfileSchedule> active = ParentHelper.getActiveSchedules(List.of(today), 1L);
        assertNull(active.get(0).id);
        assertEquals(today, active.get(1));
    }

    @Test
    public void aProfileIsMarkedViewedOnceAndLaterNotificationsAreRecent() throws Exception
    {
        assertNull(ParentHelper.getLastUpdate(1L, true));
        ParentHelper.markProfileViewed(1L, true);
        Date first = ParentHelper.getLastUpdate(1L, true);
        assertNotNull(first);
        Thread.sleep(5);
        ParentHelper.markProfileViewed(1L, true);
        assertEquals(first, ParentHelper.getLastUpdate(1L, true));

        DatabaseHelperFactory.getInstance().findDao(NotificationItem.class)
                .create(new NotificationItem(1L, "UNKNOWN", "new", new Date(first.getTime() + 1000)));
        assertTrue(ParentHelper.hasRecentNotifications(1L));
    }

    @Test
    public void signingOutClearsTheTokenThePinThePaidFlagsAndTheNotifications() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        ParentData.INSTANCE.setPin(context, "1234");
        ParentData.INSTANCE.setPaid(true);
        ParentData.INSTANCE.setPaidGallery(true);
        DatabaseHelperFactory.getInstance().findDao(NotificationItem.class)
                .create(new NotificationItem(1L, "UNKNOWN", "old", new Date()));

        ParentHelper.clearAccountData(context);
        ParentData.INSTANCE.init(context);

        assertFalse(ParentData.INSTANCE.isRegistered());
        assertFalse(ParentData.INSTANCE.isSecure());
        assertFalse(ParentData.INSTANCE.isPaid());
        assertFalse(ParentData.INSTANCE.isPaidGallery());
        assertFalse(ParentHelper.hasNotifications(1L));
    }
}
