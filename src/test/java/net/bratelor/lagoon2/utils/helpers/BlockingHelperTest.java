package net.bratelor.lagoon2.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.AppOverrideItem;
import net.bratelor.lagoon2.database.models.CallLimitItem;
import net.bratelor.lagoon2.database.models.CallLimitNumberItem;
import net.bratelor.lagoon2.database.models.DomainBlackListItem;
import net.bratelor.lagoon2.database.models.DomainWhiteListItem;
import net.bratelor.lagoon2.database.models.ScheduleCategoryItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitAppItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.lagoon2.receivers.LockReceiver;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import net.bratelor.parent.AndroidKeyStoreHost;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper.BlockingType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the server sent decide, at each moment, what the child may open. */
@RunWith(RobolectricTestRunner.class)
public class BlockingHelperTest
{
    private RegisteredLocker locker;
    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp()
    {
        AndroidKeyStoreHost.install();
        // no app let through by a parent PIN in an earlier test
        LockReceiver.resetUnblockFor("");
        locker = RegisteredLocker.start(0);
        app = RuntimeEnvironment.getApplication();
        DatabaseHelperFactory.init(app);
        db = DatabaseHelperFactory.getInstance();
    }

    @After
    public void tearDown()
    {
        locker.stop();
    }

    private static Calendar at(int day, int hour, int minute)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    private static Time time(int hour, int minute)
    {
        return new Time(at(Calendar.MONDAY, hour, minute).getTimeInMillis());
    }

    private BlockingType app(String packageName, Calendar calendar)
    {
        return BlockingHelper.getBlockingType(app, calendar, packageName, packageName + ".Main");
    }

    @Test
    public void appsAreBlockedInsideTheirScheduleAndOnceTheirTimeLimitIsUsedUp() throws Exception
    {
        db.getDao(AppItem.class).create(new AppItem(10L, 5L, "com.game", 0, 0, 0));
        db.getDao(AppItem.class).create(new AppItem(11L, 5L, "com.game.free", 2, 0, 0));
        db.getDao(AppItem.class).create(new AppItem(12L, 6L, "com.video", 0, 1000, 0));
        // games are blocked on Mondays from 9:00 to 12:00
        ScheduleItem school = new ScheduleItem(1L, "School", true, false, false,
                true, false, false, false, false, false, false, time(9, 0), time(12, 0));
        db.getDao(ScheduleItem.class).create(school);
        db.getDao(ScheduleCategoryItem.class).create(new ScheduleCategoryItem(school, 5L));
        // the video app has 30 minutes on Mondays
        TimeLimitItem limit = new TimeLimitItem(2L, true, 1800, true, false, false, false, false, false, false);
        db.getDao(TimeLimitItem.class).create(limit);
        db.getDao(TimeLimitAppItem.class).create(new TimeLimitAppItem(limit, 12L));

        assertEquals(BlockingType.Schedule, app("com.game", at(Calendar.MONDAY, 10, 0)));
        assertNull(app("com.game", at(Calendar.MONDAY, 12, 30)));
        assertNull(app("com.game", at(Calendar.TUESDAY, 10, 0)));
        // always allowed, even during the schedule
        assertNull(app("com.game.free", at(Calendar.MONDAY, 10, 0)));
        // more time the parent granted
        Calendar granted = at(Calendar.MONDAY, 10, 0);
        db.getDao(AppOverrideItem.class).create(new AppOverrideItem(3L, "com.game", granted.getTime(),
                new Date(granted.getTimeInMillis() - 60000), new Date(granted.getTimeInMillis() + 3600000)));
        assertNull(app("com.game", granted));
        assertEquals(BlockingType.Schedule, app("com.game", at(Calendar.MONDAY, 11, 30)));

        assertNull(app("com.video", at(Calendar.MONDAY, 15, 0)));
        ApplicationsHelper.addTimeUsed("com.video", 800);
        assertEquals(BlockingType.TimeLimit, app("com.video", at(Calendar.MONDAY, 15, 0)));
        assertNull(app("com.video", at(Calendar.TUESDAY, 15, 0)));
        // the next day starts with nothing used
        ApplicationsHelper.cleanUpAppUsages(new Date(System.currentTimeMillis() - 86400000L), false);
        assertNull(app("com.video", at(Calendar.MONDAY, 15, 0)));
    }

    @Test
    public void blockedAppsBlockAllAndHardBlock() throws Exception
    {
        db.getDao(AppItem.class).create(new AppItem(10L, 5L, "com.game", 0, 0, 0));
        db.getDao(AppItem.class).create(new AppItem(12L, 6L, "com.chat", 1, 0, 0));
        Calendar now = Calendar.getInstance();

        assertNull(app("com.game", now));
        assertEquals(BlockingType.AccessClosed, app("com.chat", now));
        // untracked apps and the locker itself are never blocked
        assertNull(app("com.unknown", now));
        assertNull(app(app.getPackageName(), now));

        LockerData.INSTANCE.setProfileState(1);
        assertEquals(BlockingType.BlockAll, app("com.game", now));
        LockerData.INSTANCE.setHardBlockEnabled(true);
        assertEquals(BlockingType.AccessClosed, app("com.game", now));
        // free play
        LockerData.INSTANCE.setProfileState(2);
        assertNull(app("com.chat", now));
    }

    @Test
    public void sitesFollowTheDomainLists() throws Exception
    {
        db.getDao(DomainBlackListItem.class).create(new DomainBlackListItem("example.com"));
        db.getDao(DomainWhiteListItem.class).create(new DomainWhiteListItem("kids.example.com"));

        assertFalse(BlockingHelper.isDomainAllowed("https://www.example.com/page"));
        assertFalse(BlockingHelper.isDomainAllowed("example.com"));
        assertTrue(BlockingHelper.isDomainAllowed("kids.example.com/games"));
        assertTrue(BlockingHelper.isDomainAllowed("https://example.org/"));
    }

    @Test
    public void callsFollowTheNumberListsAndSchedules() throws Exception
    {
        CallLimitItem blocked = new CallLimitItem(1L, true, CallLimitItem.BLACK_LIST);
        db.getDao(CallLimitItem.class).create(blocked);
        db.getDao(CallLimitNumberItem.class).create(new CallLimitNumberItem(blocked, "+15550001"));
        db.getDao(ScheduleItem.class).create(new ScheduleItem(4L, "Night", true, true, false,
                true, false, false, false, false, false, false, time(20, 0), time(22, 0)));

        assertFalse(BlockingHelper.isCallAllowed(app, at(Calendar.MONDAY, 15, 0), "+1 555 0001"));
        assertTrue(BlockingHelper.isCallAllowed(app, at(Calendar.MONDAY, 15, 0), "+15550002"));
        assertFalse(BlockingHelper.isCallAllowed(app, at(Calendar.MONDAY, 21, 0), "+15550002"));

        // with allowed numbers, only they can call, at any time
        CallLimitItem allowed = new CallLimitItem(2L, true, CallLimitItem.WHITE_LIST);
        db.getDao(CallLimitItem.class).create(allowed);
        db.getDao(CallLimitNumberItem.class).create(new CallLimitNumberItem(allowed, "+15550003"));
        assertFalse(BlockingHelper.isCallAllowed(app, at(Calendar.MONDAY, 15, 0), "+15550002"));
        assertTrue(BlockingHelper.isCallAllowed(app, at(Calendar.MONDAY, 21, 0), "+15550003"));
    }
}
