package net.bratelor.parent.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import net.bratelor.lagoon2.LagoonApplication;
import net.bratelor.lagoon2.utils.workmanager.Works;
import net.bratelor.library.services.FirebaseMessagingServiceExt;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.dao.NotificationItemDaoImpl;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.workmanager.PushTokenUpdateWorker;

/** Pushes reach the parent side through the app's messaging service, as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LagoonApplication.class)
public class ParentFirebaseMessagingServiceImplTest
{
    private static final String PLAN = "{\"code\": \"premium\", \"name\": \"Premium\", \"price\": 4.99, \"currency\": \"eur\"}";

    private RegisteredParent parent;
    private long childId;
    private FirebaseMessagingServiceExt service;

    @Before
    public void setUp()
    {
        Works.init();
        parent = RegisteredParent.start();
        childId = parent.addProfile("Anna", 0);
        service = Robolectric.setupService(FirebaseMessagingServiceExt.class);
    }

    @After
    public void tearDown()
    {
        parent.stop();
    }

    private void push(String... keysAndValues)
    {
        RemoteMessage.Builder message = new RemoteMessage.Builder("parent@fcm.example");
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(message.build());
        ShadowLooper.idleMainLooper();
    }

    private static List<Notification> shown()
    {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private List<NotificationItem> stored() throws Exception
    {
        NotificationItemDaoImpl dao = (NotificationItemDaoImpl) DatabaseHelperFactory.getInstance().findDao(NotificationItem.class);
        return dao.findByProfileId(childId);
    }

    @Test
    public void anAccountUpdateMarksThePlanPaidOnlyWhenSubscribed()
    {
        push("type", "account_update", "action", "subscribe", "state", "free", "plan", PLAN);
        assertFalse(ParentData.INSTANCE.isPaid());

        push("type", "account_update", "action", "subscribe", "state", "paid", "plan", "not json");
        assertFalse(ParentData.INSTANCE.isPaid());

        push("type", "account_update", "action", "subscribe", "state", "paid", "plan", PLAN);
        assertTrue(ParentData.INSTANCE.isPaid());

        push("type", "account_update", "action", "unsubscribe", "state", "free", "plan", PLAN);
        assertFalse(ParentData.INSTANCE.isPaid());
        assertFalse(ParentData.INSTANCE.isPaidGallery());
    }

    @Test
    public void aMessageIsShownAndKeptForTheChild() throws Exception
    {
        push("type", "rule_application_override", "rule_override_id", "7", "profile_id", String.valueOf(childId),
                "app_id", "3", "message", "Anna asks for <b>more time</b>");
        push("type", "news", "profile_id", String.valueOf(childId), "message", "Anna left school");

        assertEquals(2, shown().size());
        List<NotificationItem> items = stored();
        assertEquals(2, items.size());
        assertTrue(ParentHelper.hasNotifications(childId));

        // a repeated request of the same rule replaces the one kept
        push("type", "rule_application_override", "rule_override_id", "7", "profile_id", String.valueOf(childId),
                "app_id", "3", "message", "Anna asks again");
        items = stored();
        assertEquals(2, items.size());

        ParentHelper.deleteNotifications(childId, false);
        assertFalse(ParentHelper.hasNotifications(childId));
    }

    @Test
    public void aSignedOutPhoneIgnoresPushes() throws Exception
    {
        ParentData.INSTANCE.setAuthToken(RuntimeEnvironment.getApplication(), null);
        push("type", "news", "profile_id", String.valueOf(childId), "message", "Anna left school");
        assertTrue(shown().isEmpty());
    }

    @Test
    public void aNewTokenReachesTheServerThroughTheWorker() throws InterruptedException
    {
        service.onNewToken("fcm-token-1");

        WorkSpec spec = null;
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        for (String id : workManager.getWorkDatabase().workTagDao().getWorkSpecIdsWithTag("ParentWorker")) {
            spec = workManager.getWorkDatabase().workSpecDao().getWorkSpec(id);
        }
        assertNotNull(spec);
        assertEquals(PushTokenUpdateWorker.class.getName(), spec.workerClassName);

        Data input = spec.input;
        assertTrue(Works.run(PushTokenUpdateWorker.class, input) instanceof androidx.work.ListenableWorker.Result.Success);
        assertTrue(parent.server.get("device/").contains("\"push_token\":\"fcm-token-1\""));
    }
}
