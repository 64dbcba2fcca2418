package net.bratelor.lagoon2.utils.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import java.util.List;

import net.bratelor.parent.AndroidKeyStoreHost;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.DomainBlackListItemDaoImpl;
import net.bratelor.lagoon2.database.dao.DomainWhiteListItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppCategoryItem;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.CallLimitItem;
import net.bratelor.lagoon2.database.models.DomainBlackListItem;
import net.bratelor.lagoon2.database.models.DomainWhiteListItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The workers that fetch what the parent set keep it in the local database and the settings. */
@RunWith(RobolectricTestRunner.class)
public class SyncDownWorkersTest
{
    private RegisteredLocker locker;

    @Before
    public void setUp()
    {
        AndroidKeyStoreHost.install();
        Works.init();
        locker = RegisteredLocker.start(0);
    }

    @After
    public void tearDown()
    {
        if (locker != null)
            locker.stop();
    }

    private void put(String path, String json)
    {
        locker.server.put(path, json.replace("PID", String.valueOf(locker.profileId)));
    }

    private static void runOk(Class<? extends androidx.work.Worker> worker)
    {
        assertEquals(worker.getSimpleName(), ListenableWorker.Result.success(), Works.run(worker, Data.EMPTY));
    }

    @Test
    public void rulesOfTheParentLandInTheDatabase() throws Exception
    {
        put("application/category/", "{\"name\": \"Games\"}");
        put("application/", "{\"profile\": PID, \"code\": \"com.example.game\", \"categories\": [1], \"mode\": 1}");
        long scheduleId = locker.server.put("profile/schedule/", "{\"profile\": " + locker.profileId + ", \"name\": \"Night\", \"is_enabled\": true,"
                + " \"day_mon\": true, \"begin_time\": \"21:00:00\", \"end_time\": \"23:00:00\", \"applications\": [1], \"application_categories\": [1]}");
        put("profile/time-limit/", "{\"profile\": PID, \"is_enabled\": true, \"time_limit\": 3600, \"day_tue\": true, \"applications\": [1]}");
        put("profile/calllimit/", "{\"profile\": PID, \"is_enabled\": true, \"mode\": 1, \"numbers\": [{\"number\": \"+100200\"}]}");
        put("profile/rule/internet/", "{\"profile\": PID, \"name\": \"web\", \"urls\": [{\"url\": \"https://www.good.example/home\", \"action\": \"P\"},"
                + " {\"url\": \"bad.example\", \"action\": \"B\"}]}");

        runOk(AppCategoriesWorker.class);
        runOk(AppsWorker.class);
        runOk(SchedulesWorker.class);
        runOk(TimeLimitsWorker.class);
        runOk(CallLimitsWorker.class);
        runOk(DomainsWhiteListWorker.class);
        runOk(DomainsBlackListWorker.class);

        assertEquals("Games", ((AppCategoryItem) DatabaseHelperFactory.getInstance().getDao(AppCategoryItem.class).queryForId(1L)).getName());
        AppItem app = ((AppItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(AppItem.class)).findByPackageName("com.example.game");
        assertEquals(Long.valueOf(1), app.getCategoryId());
        assertEquals(1, app.getMode());

        ScheduleItem schedule = (ScheduleItem) DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class).queryForId(scheduleId);
        assertTrue(schedule.getMonday());
        assertFalse(schedule.getTuesday());
        assertEquals(Long.valueOf(1), schedule.getApplications().iterator().next().getApplicationId());
        assertEquals(Long.valueOf(1), schedule.getCategories().iterator().next().getCategoryId());

        TimeLimitItem limit = (TimeLimitItem) DatabaseHelperFactory.getInstance().getDao(TimeLimitItem.class).queryForAll().get(0);
        assertEquals(3600, limit.getTimeLimit());
        assertTrue(limit.getTuesday());
        assertEquals(1, limit.getApplications().size());

        CallLimitItem calls = (CallLimitItem) DatabaseHelperFactory.getInstance().getDao(CallLimitItem.class).queryForAll().get(0);
        assertEquals(CallLimitItem.WHITE_LIST, calls.getMode());
        assertEquals("+100200", calls.getNumbers().iterator().next().getNumber());

        DomainWhiteListItemDaoImpl white = (DomainWhiteListItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(DomainWhiteListItem.class);
        DomainBlackListItemDaoImpl black = (DomainBlackListItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(DomainBlackListItem.class);
        assertNotNull(white.findByDomain("www.good.example"));
        assertNull(white.findByDomain("bad.example"));
        assertNotNull(black.findByDomain("bad.example"));

        // a rule the parent removed goes away on the next sync, and no stale copy stays cached
        locker.server.put("profile/schedule/", "{\"profile\": " + locker.profileId + ", \"name\": \"Day\", \"is_enabled\": false}");
        remove("profile/schedule/" + scheduleId + "/");
        runOk(SchedulesWorker.class);
        List<?> schedules = DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class).queryForAll();
        assertEquals(1, schedules.size());
        assertEquals("Day", ((ScheduleItem) schedules.get(0)).getName());
        assertNull(DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class).queryForId(scheduleId));
    }

    /** The parent removes a rule through its own API. */
    private void remove(String path) throws Exception
    {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(locker.server.url() + path).openConnection();
        connection.setRequestMethod("DELETE");
        connection.setRequestProperty("Authorization", "Token " + locker.server.token(RegisteredLocker.EMAIL, RegisteredLocker.PASSWORD));
        assertEquals(204, connection.getResponseCode());
    }

    @Test
    public void paidFeaturesComeOnlyFromTheServersAccount()
    {
        runOk(AccountWorker.class);
        LockerData data = LockerData.INSTANCE;
        assertFalse(data.isFeatured());
        assertFalse(data.isPaidCapture());
        assertFalse(data.isPaidGallery());
        assertFalse(data.isPaidLookingGlass());

        locker.server.set("account/" + locker.accountId + "/", "is_screencap_enabled", true);
        locker.server.set("account/" + locker.accountId + "/", "is_aishield_enabled", true);
        runOk(AccountWorker.class);
        assertTrue(data.isPaidCapture());
        assertTrue(data.isPaidLookingGlass());
        assertFalse(data.isPaidGallery());
        assertFalse(data.isFeatured());
    }

    @Test
    public void profileSettingsOfTheParentAreKept()
    {
        locker.server.set("profile/" + locker.profileId + "/", "state", 1);
        locker.server.set("profile/" + locker.profileId + "/", "monitoring_mode", true);
        locker.server.set("profile/" + locker.profileId + "/", "unblockPassword", "4321");

        runOk(ProfileWorker.class);

        LockerData data = LockerData.INSTANCE;
        assertEquals(1, data.getProfileState());
        assertTrue(data.isGmode());
        assertEquals("4321", data.getPin(RuntimeEnvironment.getApplication()));
        assertTrue(data.isSecure());
    }
}
