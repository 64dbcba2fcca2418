package net.bratelor.lagoon2.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;

import org.robolectric.android.controller.ServiceController;

import net.bratelor.parent.AndroidKeyStoreHost;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import net.bratelor.lagoon2.services.InfoService;
import net.bratelor.lagoon2.utils.workmanager.AppCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.AppRemoveWorker;
import net.bratelor.lagoon2.utils.workmanager.BatteryUpdateWorker;
import net.bratelor.lagoon2.utils.workmanager.CallLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsBlackListWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsWhiteListWorker;
import net.bratelor.lagoon2.utils.workmanager.ModuleXUpdateWorker;
import net.bratelor.lagoon2.utils.workmanager.NotificationCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.SchedulesWorker;
import net.bratelor.lagoon2.utils.workmanager.TimeLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.VersionUpdateWorker;
import net.bratelor.lagoon2.utils.workmanager.Works;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the system broadcasts to the registered phone becomes work for the server. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
    private RegisteredLocker locker;
    private Application app;

    @Before
    public void setUp()
    {
        AndroidKeyStoreHost.install();
        Works.init();
        locker = RegisteredLocker.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown()
    {
        if (locker != null)
            locker.stop();
    }

    private void broadcast(Intent intent)
    {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRunningServiceHearsBatteryAndPackages()
    {
        ServiceController<InfoService> service = Robolectric.buildService(InfoService.class).create();
        assertTrue(InfoService.canRun(app));

        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(50, Works.enqueued(BatteryUpdateWorker.class).input.getInt("worker_value_1", -1));

        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertEquals("com.example.game", Works.enqueued(AppCreateWorker.class).input.getString("worker_value_1"));

        // an update of a package is no removal
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        assertNull(Works.enqueued(AppRemoveWorker.class));
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        assertEquals("com.example.game", Works.enqueued(AppRemoveWorker.class).input.getString("worker_value_1"));

        service.destroy();
        assertFalse(InfoService.canRun(app));
    }

    @Test
    public void locationTurnedOffIsReported()
    {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        new LocationReceiver().onReceive(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));

        assertEquals(2, Works.enqueued(NotificationCreateWorker.class).input.getInt("worker_value_1", -1));
    }

    @Test
    public void theCallModuleTellsItsVersion()
    {
        new CommunicationReceiver().onReceive(app, new Intent("net.bratelor.lagoon2.intent.action.MODULEX_CONNECTION").putExtra("arg_generic_id", 12));

        assertEquals(12, LockerData.INSTANCE.getModuleXVersion());
        assertEquals("12", Works.enqueued(ModuleXUpdateWorker.class).input.getString("worker_value_1"));
    }

    @Test
    public void anAppUpdateSendsTheVersionAndStartsTheService()
    {
        new ServiceProtectorReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        assertEquals(Build.VERSION.SDK, Works.enqueued(VersionUpdateWorker.class).input.getString("worker_value_1"));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(InfoService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theDailyCleanUpFetchesTheRulesAgain()
    {
        new CleanUpReceiver().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));

        for (Class<?> worker : new Class<?>[] {SchedulesWorker.class, TimeLimitsWorker.class, CallLimitsWorker.class,
                DomainsWhiteListWorker.class, DomainsBlackListWorker.class})
            assertNotNull(worker.getSimpleName(), Works.enqueued(worker));
    }
}
