/*
 * Picks the storage permissions to request for the running Android version, and decides whether an
 * application counts as trackable: non-null, with at least one category, and not a system app.
 */
package net.bratelor.parent.screentracker.scenes.capture.helpers;

import android.Manifest;
import android.os.Build;

import java.util.Arrays;

import net.bratelor.api.parent.models.Application;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * Helper class for common Screen Tracker operations
 */
public final class ScreenTrackerHelper
{
    public static String[] getStoragePermissions()
    {
        // Example: on API 33 or higher the two media read permissions are returned, on API 28 the
        // read and write permissions, and on API 29 to 32 only the read permission.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
        {
            // use media files permission for TIRAMISU and up
            return MEDIA_PERMISSIONS;
        }
        else if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q )
        {
            // concatenate read and write permissions
            String[] permissions = Arrays.copyOf(READ_EXTERNAL_STORAGE_PERMISSIONS, READ_EXTERNAL_STORAGE_PERMISSIONS.length + WRITE_EXTERNAL_STORAGE_PERMISSIONS.length);
            // Copies the write entry right after the read entries, so the result lists read first
            // and then write, with length 1 + 1 = 2.
            System.arraycopy(WRITE_EXTERNAL_STORAGE_PERMISSIONS, 0, permissions, READ_EXTERNAL_STORAGE_PERMISSIONS.length, WRITE_EXTERNAL_STORAGE_PERMISSIONS.length);
            return permissions;
        }
        else
        {
            // use only read permission for Android 10 up to TIRAMISU
            return READ_EXTERNAL_STORAGE_PERMISSIONS;
        }
    }

    /**
     * Static constants are set when the class is initialised, before any call to
     * getStoragePermissions, so their place after the method does not matter; for API 29 and up
     * the shared arrays themselves are returned, so callers must not modify them.
     */
    private static final String[] WRITE_EXTERNAL_STORAGE_PERMISSIONS =
            { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private static final String[] READ_EXTERNAL_STORAGE_PERMISSIONS =
            { Manifest.permission.READ_EXTERNAL_STORAGE };

    private static final String[] MEDIA_PERMISSIONS =
            { Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO };

    public static boolean isTrackable(Application app)
    {
        return app != null
                && !LibraryHelper.isEmpty(app.categories)
                && !app.isSystem;
    }

}
