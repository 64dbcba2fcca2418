package net.bratelor.lagoon2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application sets up both sides once per process, before the first screen; this
 * class runs alone in its JVM, so its one test sees that first start.
 */
@RunWith(RobolectricTestRunner.class)
public class LagoonApplicationTest
{
    @Test
    public void theStartSetsUpWorkAndTheNotificationChannelsOfBothSides()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LagoonApplication);
        assertTrue(WorkManager.isInitialized());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // the locker's service channel and the parent's messages
        assertNotNull(notifications.getNotificationChannel("com.bratelor.parenting1"));
        assertNotNull(notifications.getNotificationChannel("net.bratelor.parent1"));
    }
}
