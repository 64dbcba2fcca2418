package net.bratelor.lagoon2.utils.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import net.bratelor.lagoon2.LockerData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen capture follows the account: it is offered, and a grant is kept, only while capture is paid. */
@RunWith(RobolectricTestRunner.class)
public class CaptureHelperTest
{
    private Application app;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        LockerData.INSTANCE.initPreferences(app);
        LockerData.INSTANCE.getSharedPreferences().edit().clear().commit();
    }

    @Test
    public void aGrantIsKeptOnlyWhileCaptureIsPaid()
    {
        assertFalse(CaptureHelper.isCaptureAllowedByLocker(app));
        CaptureHelper.onProjectionResult(Activity.RESULT_OK, new Intent());
        assertTrue(CaptureHelper.isTrackerRunning());

        LockerData.INSTANCE.setPaidCapture(true);
        CaptureHelper.scheduleCapture(app);
        assertTrue(CaptureHelper.isCaptureAllowedByLocker(app));
        assertTrue(CaptureHelper.isTrackerRunning());

        LockerData.INSTANCE.setPaidCapture(false);
        CaptureHelper.scheduleCapture(app);
        assertFalse(CaptureHelper.isTrackerRunning());
    }
}
