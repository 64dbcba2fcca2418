package net.bratelor.lagoon2.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;

import com.bluelinelabs.logansquare.LoganSquare;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.bratelor.api.parent.models.ApplicationOverride;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.AndroidKeyStoreHost;
import net.bratelor.lagoon2.LagoonApplication;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper.BlockingType;
import net.bratelor.lagoon2.utils.workmanager.AccountWorker;
import net.bratelor.lagoon2.utils.workmanager.AppOverrideCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.AppCategoriesWorker;
import net.bratelor.lagoon2.utils.workmanager.AppsWorker;
import net.bratelor.lagoon2.utils.workmanager.CallLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsBlackListWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsWhiteListWorker;
import net.bratelor.lagoon2.utils.workmanager.ProfileWorker;
import net.bratelor.lagoon2.utils.workmanager.PushTokenUpdateWorker;
import net.bratelor.lagoon2.utils.workmanager.SchedulesWorker;
import net.bratelor.lagoon2.utils.workmanager.TimeLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.Works;
import net.bratelor.library.services.FirebaseMessagingServiceExt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Pushes reach the locker through the app's messaging service, as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LagoonApplication.class)
public class FirebaseMessagingServiceImplTest
{
    private RegisteredLocker locker;
    private FirebaseMessagingServiceExt service;

    @Before
    public void setUp()
    {
        AndroidKeyStoreHost.install();
        Works.init();
        locker = RegisteredLocker.start(0);
        service = Robolectric.setupService(FirebaseMessagingServiceExt.class);
    }

    @After
    public void tearDown()
    {
        if (locker != null)
            locker.stop();
    }

    private void push(String... keysAndValues)
    {
        RemoteMessage.Builder message = new RemoteMessage.Builder("lagoon@fcm.example");
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(message.build());
    }

    @Test
    public void aChangeOfTheParentIsFetched() throws Exception
    {
        Object[][] pushes = {
                {"account_update", AccountWorker.class}, {"profile", ProfileWorker.class}, {"application", AppsWorker.class},
                {"application_category", AppCategoriesWorker.class}, {"schedule", SchedulesWorker.class},
                {"time_limit", TimeLimitsWorker.class}, {"call_limit", CallLimitsWorker.class},
                {"internet", DomainsWhiteListWorker.class}, {"internet", DomainsBlackListWorker.class}};
        for (Object[] each : pushes)
        {
            push("type", (String) each[0]);
            assertNotNull((String) each[0], Works.enqueued((Class<?>) each[1]));
        }

        // the fetch the push asked for brings the new rule
        long scheduleId = locker.server.put("profile/schedule/", "{\"profile\": " + locker.profileId + ", \"name\": \"School\", \"is_enabled\": true}");
        push("type", "schedule");
        Works.runEnqueued(SchedulesWorker.class);
        assertEquals("School", ((ScheduleItem) DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class).queryForId(scheduleId)).getName());
    }

    @Test
    public void theParentsStateAndPinReachThePhoneWhoseAppHasACategory() throws Exception
    {
        // the child's phone sent an app that is filed under a category
        locker.server.put("application/", "{\"profile\": " + locker.profileId + ", \"code\": \"com.example.game\", \"name\": \"Game\", \"categories\": [1]}");

        // the parent blocks everything and sets a new PIN, as the parent's app saves a profile
        net.bratelor.api.parent.RestApi parent = new net.bratelor.api.parent.ApiProvider(
                locker.server.token(RegisteredLocker.EMAIL, RegisteredLocker.PASSWORD)).getRestApi();
        Profile profile = parent.getProfile(locker.profileId).execute().body();
        assertEquals("com.example.game", profile.applications.get(0).code);
        profile.state = 2;
        profile.unblockPassword = "1470";
        parent.updateProfile(locker.profileId, profile).execute();

        push("type", "profile");
        Works.runEnqueued(ProfileWorker.class);

        assertEquals(2, LockerData.INSTANCE.getProfileState());
        assertEquals("1470", LockerData.INSTANCE.getPin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theParentsAnswerOpensTheApplicationForItsTime() throws Exception
    {
        // the child's phone sent its apps; block-all keeps the game closed and the child asks for it
        locker.server.put("application/", "{\"profile\": " + locker.profileId + ", \"code\": \"com.example.game\", \"name\": \"Game\"}");
        DatabaseHelperFactory.init(RuntimeEnvironment.getApplication());
        DatabaseHelperFactory.getInstance().getDao(AppItem.class).create(new AppItem(10L, 5L, "com.example.game", 0, 0, 0));
        LockerData.INSTANCE.setProfileState(1);
        assertEquals(BlockingType.BlockAll, game());
        Works.run(AppOverrideCreateWorker.class, new Data.Builder().putString("worker_value_1", "com.example.game").build());

        // the parent permits it, as the parent's app answers
        ApplicationOverride answer = new ApplicationOverride();
        answer.action = "P";
        answer.duration = 1800;
        long overrideId = LoganSquare.parseList(locker.server.get("profile/rule/application/override/"), ApplicationOverride.class).get(0).id;
        new net.bratelor.api.parent.ApiProvider(locker.server.token(RegisteredLocker.EMAIL, RegisteredLocker.PASSWORD)).getRestApi()
                .updateApplicationOverride(overrideId, answer).execute();
        List<Intent> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                answers.add(intent);
            }
        }, new IntentFilter("com.bratelor.parenting.action_override_passed"));

        push("type", "rule_application_override", "rule_override_id", String.valueOf(overrideId), "message", "Have fun");

        RegisteredLocker.waitFor(() -> !answers.isEmpty());
        assertEquals("com.example.game", answers.get(0).getStringExtra("com.bratelor.parenting.extra_package_name"));
        assertEquals("P", answers.get(0).getStringExtra("com.bratelor.parenting.extra_action"));
        assertEquals("Have fun", answers.get(0).getStringExtra("com.bratelor.parenting.extra_message"));
        assertNull(game());
    }

    private static BlockingType game()
    {
        return BlockingHelper.getBlockingType(RuntimeEnvironment.getApplication(), Calendar.getInstance(), "com.example.game", "com.example.game.Main");
    }

    @Test
    public void beepSoundsTheAlarmAtFullVolume()
    {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);

        push("type", "beep");

        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void findMeSendsWhereThePhoneIs() throws Exception
    {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        push("type", "findme");

        RegisteredLocker.waitFor(() -> locker.server.get("profile/log/geo/").contains("48.5"));
        assertTrue(locker.server.get("profile/log/geo/").contains("2.25"));
    }

    @Test
    public void aNewPushTokenIsSent()
    {
        service.onNewToken("push-token-2");

        assertEquals("push-token-2", Works.enqueued(PushTokenUpdateWorker.class).input.getString("worker_value_1"));
    }
}
