package net.bratelor.lagoon2.utils.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;

import java.io.File;
import java.io.FileOutputStream;

import net.bratelor.parent.AndroidKeyStoreHost;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the upload workers send shows up on the server, where the parent reads it. */
@RunWith(RobolectricTestRunner.class)
public class UploadWorkersTest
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

    private static void runOk(Class<? extends Worker> worker, Data input)
    {
        assertEquals(worker.getSimpleName(), ListenableWorker.Result.success(), Works.run(worker, input));
    }

    private String profile()
    {
        return locker.server.get("profile/" + locker.profileId + "/");
    }

    @Test
    public void phoneStateReachesTheProfile()
    {
        runOk(BatteryUpdateWorker.class, new Data.Builder().putInt("worker_value_1", 40).build());
        runOk(VersionUpdateWorker.class, new Data.Builder().putString("worker_value_1", "35").putString("worker_value_2", "4.6.104p").build());
        runOk(ScreenTimeWorker.class, new Data.Builder().putInt("worker_value_1", 5400).putInt("worker_value_2", 7).build());
        // a pickup alone leaves the screen time as it was
        runOk(ScreenTimeWorker.class, new Data.Builder().putInt("worker_value_1", 0).putInt("worker_value_2", 8).build());
        runOk(ModuleXUpdateWorker.class, new Data.Builder().putString("worker_value_1", "12").build());
        runOk(PushTokenUpdateWorker.class, new Data.Builder().putString("worker_value_1", "push-token-1").build());
        runOk(PinUpdateWorker.class, new Data.Builder().putString("worker_value_1", "2468").build());

        String profile = profile();
        assertTrue(profile, profile.contains("\"battery_level\":40"));
        assertTrue(profile, profile.contains("\"os_version\":\"35\""));
        assertTrue(profile, profile.contains("\"app_version\":\"4.6.104p\""));
        assertTrue(profile, profile.contains("\"screentime_counter\":5400"));
        assertTrue(profile, profile.contains("\"pickups_counter\":8"));
        assertTrue(profile, profile.contains("\"module_version\":\"12\""));
        assertTrue(profile, profile.contains("\"registrationId\":\"push-token-1\""));
        assertTrue(profile, profile.contains("\"unblockPassword\":\"2468\""));
        // the PIN is kept on the phone too
        assertEquals("2468", LockerData.INSTANCE.getPin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void applicationsReachTheServerAndTheDatabase() throws Exception
    {
        install("com.example.chat");
        runOk(AppsCreateWorker.class, Data.EMPTY);

        String applications = locker.server.get("application/");
        assertTrue(applications, applications.contains("\"code\":\"com.example.chat\""));
        assertTrue(applications, applications.contains("\"code\":\"device.screentime\""));
        AppItemDaoImpl dao = (AppItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(AppItem.class);
        assertNotNull(dao.findByPackageName("device.screentime"));

        install("com.example.game");
        runOk(AppCreateWorker.class, new Data.Builder().putString("worker_value_1", "com.example.game").build());
        AppItem game = dao.findByPackageName("com.example.game");
        assertNotNull(game);
        assertTrue(locker.server.get("application/" + game.getId() + "/").contains("com.example.game"));

        runOk(AppRemoveWorker.class, new Data.Builder().putString("worker_value_1", "com.example.game").build());
        assertNull(dao.findByPackageName("com.example.game"));
        assertFalse(locker.server.get("application/").contains("com.example.game"));

        // a package that is not installed any more is not sent
        assertEquals(ListenableWorker.Result.failure(), Works.run(AppCreateWorker.class,
                new Data.Builder().putString("worker_value_1", "com.example.gone").build()));
    }

    @Test
    public void requestsAndNoticesReachTheServer() throws Exception
    {
        runOk(AppOverrideCreateWorker.class, new Data.Builder().putString("worker_value_1", "com.example.game").build());
        assertTrue(locker.server.get("profile/rule/application/override/").contains("\"application\":\"com.example.game\""));

        runOk(NotificationCreateWorker.class, new Data.Builder().putInt("worker_value_1", 2).build());
        String notices = locker.server.get("profile/log/notification/");
        assertTrue(notices, notices.contains(RuntimeEnvironment.getApplication().getString(net.bratelor.lagoon2.R.string.notification_location_disabled)));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture))
        {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        runOk(AvatarUpdateWorker.class, new Data.Builder().putString("worker_value_1", picture.getPath()).build());
        assertTrue(profile(), profile().contains("/media/avatar/"));
    }

    @Test
    public void aTokenTheServerRefusesEndsTheSession()
    {
        LockerData.INSTANCE.setAuthToken(RuntimeEnvironment.getApplication(), "revoked");

        assertEquals(ListenableWorker.Result.failure(), Works.run(BatteryUpdateWorker.class,
                new Data.Builder().putInt("worker_value_1", 40).build()));
        assertFalse(LockerData.INSTANCE.isRegistered());
    }

    private static void install(String packageName)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
