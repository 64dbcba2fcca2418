/*
 * Picks which runtime permissions to request for storage or media access, based on the device's
 * API level. A single static method chooses among three fixed permission arrays, or joins two of
 * them.
 */
package net.bratelor.parent.aishield.scenes.aishield.helpers;

import android.Manifest;
import android.os.Build;

import java.util.Arrays;

/**
 * Looking Glass module helper
 */
final public class AiShieldHelper {

    final private static String[] writeStoragePermissions =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final private static String[] readStoragePermissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE};
    final private static String[] mediaPermissions = {  Manifest.permission.READ_MEDIA_IMAGES,
                                                        Manifest.permission.READ_MEDIA_VIDEO };

    /**
     * returns required permissions array for appropriate version of Android
     * @return permissions to request
     */
    public static String[] requiredPermissions(){

        // API 33 (Tiramisu) and up get the image and video media permissions. Below API 29 (Q),
        // read and write storage are returned together. API 29 to 32 get read storage only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return mediaPermissions;
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // read and write permissions together
            String[] permissions = Arrays.copyOf(readStoragePermissions, readStoragePermissions.length
                    + writeStoragePermissions.length);
            // Arrays.copyOf already sized the result for both arrays with read first, so write is
            // copied in from index readStoragePermissions.length, giving {READ, WRITE}.
            System.arraycopy(writeStoragePermissions, 0, permissions, readStoragePermissions.length,
                    writeStoragePermissions.length);
            return permissions;
        }
        else
            return readStoragePermissions;

    }

}
