package net.bratelor.library.utils.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Storage locations and checks.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class FileHelper
{
    private FileHelper() {}

    public static boolean isExternalStorageMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @param type one of the Environment.DIRECTORY_* folders
     * @return the app's external folder of that type, or the internal files folder when no
     * external storage is mounted
     */
    public static File getExternalFilesDir(Context context, String type)
    {
        File dir = isExternalStorageMounted() ? context.getExternalFilesDir(type) : null;
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * @return the app's external cache folder, or the internal cache when none is mounted
     */
    public static File getExternalCacheDir(Context context)
    {
        File dir = isExternalStorageMounted() ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Reading shared storage needs READ_EXTERNAL_STORAGE up to Android 12 and the media
     * permission from Android 13 on.
     */
    public static boolean hasStoragePermission(Context context)
    {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
