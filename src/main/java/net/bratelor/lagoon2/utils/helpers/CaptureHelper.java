package net.bratelor.lagoon2.utils.helpers;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Screen capture for the parent's screen tracker: the child grants the screen projection once (the
 * tracker), and while the account pays for capture and the child did not skip it, the projection
 * runs.
 */
public final class CaptureHelper
{
    private static final String TAG = "CaptureHelper";

    /** the granted projection: result code and data of the system's consent screen */
    private static volatile int projectionResultCode;
    private static volatile Intent projectionData;

    /** the running projection */
    private static MediaProjection projection;

    private CaptureHelper()
    {
    }

    /**
     * Capture is offered only when the account pays for it.
     */
    public static boolean isCaptureAllowedByLocker(Context context)
    {
        return LockerData.INSTANCE.isPaidCapture();
    }

    /**
     * Whether the child granted the screen projection.
     */
    public static boolean isTrackerRunning()
    {
        return projectionData != null;
    }

    /**
     * The system's consent screen for the screen projection.
     */
    public static Intent createCaptureIntent(Context context)
    {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return manager.createScreenCaptureIntent();
    }

    /**
     * Keeps the grant of the consent screen.
     */
    public static void onProjectionResult(int resultCode, Intent data)
    {
        projectionResultCode = resultCode;
        projectionData = data;
    }

    /**
     * Starts the projection when capture is allowed, granted and not skipped; drops the grant when
     * the account no longer pays for capture.
     */
    public static synchronized void scheduleCapture(Context context)
    {
        if (!isCaptureAllowedByLocker(context))
        {
            releaseTracker(context);
            return;
        }
        if (projection != null || projectionData == null || LockerData.INSTANCE.isSkipCapture())
            return;

        try
        {
            MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(projectionResultCode, projectionData);
            LogHelper.logWarning(TAG, "Capture started: " + (projection != null));
        }
        catch (RuntimeException error)
        {
            LogHelper.logErrorWithThrowable(TAG, "Capture not started", error);
        }
    }

    /**
     * Stops the running projection; the grant stays.
     */
    public static synchronized void stopCapture()
    {
        if (projection != null)
        {
            projection.stop();
            projection = null;
        }
    }

    /**
     * Stops the projection and forgets the grant.
     */
    public static synchronized void releaseTracker(Context context)
    {
        stopCapture();
        projectionData = null;
        projectionResultCode = 0;
    }
}
