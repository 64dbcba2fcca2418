package net.bratelor.parent.receivers;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.bratelor.parent.RegisteredParent;

/** The buttons of a child's app request in the notification answer it, against the REST server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppRequestReceiversTest
{
    private RegisteredParent parent;
    private long childId;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
        childId = parent.addProfile("Anna", 0);
    }

    @After
    public void tearDown()
    {
        parent.stop();
    }

    private static void send(android.content.BroadcastReceiver receiver, String action, long genericId, long profileId)
    {
        Intent intent = new Intent(action);
        intent.putExtra("arg_generic_id", genericId);
        intent.putExtra("arg_profile_id", profileId);
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void permitGivesTheRequestedAppHalfAnHour() throws InterruptedException
    {
        long overrideId = parent.server.put("profile/rule/application/override/",
                "{\"profile\": " + childId + ", \"application\": 3, \"action\": \"R\", \"duration\": 0}");

        send(new AppOverrideReceiver(), AppOverrideReceiver.ACTION_PERMIT, overrideId, childId);

        RegisteredParent.waitFor(() -> {
            String stored = parent.server.get("profile/rule/application/override/" + overrideId + "/");
            return stored.contains("\"action\":\"P\"") && stored.contains("\"duration\":1800");
        });
    }

    @Test
    public void blockSetsTheAppsModeForTheChild() throws InterruptedException
    {
        send(new AppModeReceiver(), AppModeReceiver.ACTION_BLOCK, 5, childId);

        RegisteredParent.waitFor(() -> parent.server.get("profile/application/mode/").contains("\"mode\":1"));
        assertTrue(parent.server.get("profile/application/mode/").contains("\"application\":5"));
    }
}
