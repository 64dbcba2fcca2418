package net.bratelor.parent.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.lagoon2.LagoonApplication;
import net.bratelor.library.services.FirebaseMessagingServiceExt;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.bus.events.SupportNotificationsEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The support chat: its pushes, as the system delivers them, and the dashboard's chat button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LagoonApplication.class)
public class SupportHelperTest
{
    private RegisteredParent parent;
    private FirebaseMessagingServiceExt service;
    private final List<SupportNotificationsEvent> events = new ArrayList<>();

    @Subscribe
    public void onSupportNotifications(SupportNotificationsEvent event)
    {
        events.add(event);
    }

    @Before
    public void setUp()
    {
        BusProvider.getMainBus().register(this);
        parent = RegisteredParent.start();
        service = Robolectric.setupService(FirebaseMessagingServiceExt.class);
    }

    @After
    public void tearDown()
    {
        BusProvider.getMainBus().unregister(this);
        parent.stop();
    }

    private void push(String key, String value)
    {
        service.onMessageReceived(new RemoteMessage.Builder("parent@fcm.example").addData(key, value).build());
        ShadowLooper.idleMainLooper();
    }

    private static int unread()
    {
        int[] count = {-1};
        SupportHelper.fetchUnreadCount(result -> count[0] = (Integer) result);
        return count[0];
    }

    @Test
    public void aChatMessageWaitsUnreadUntilTheChatIsShown()
    {
        int before = unread();
        push("synevik", "How can we help?");
        assertEquals(1, events.size());
        assertEquals(before + 1, unread());

        SupportHelper.showChat();
        assertEquals(0, unread());
    }

    @Test
    public void anOlderSupportPushBecomesANotification()
    {
        push("intercom_push_type", "notification");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // without a text there is nothing to show
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage.Builder("parent@fcm.example")
                .addData("intercom_push_type", "notification").addData("body", "We answered").build());
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().contains("We answered"));
        assertTrue(events.isEmpty());
    }
}
