package net.bratelor.lagoon2.utils.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.AppOverrideItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.AppOverrideItem;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Installed applications and the local application tables.
 */
public final class ApplicationsHelper
{
    private static final String TAG = "ApplicationsHelper";

    /**
     * Returns the label of an installed application, or null when the package is not installed.
     */
    public static String getApplicationName(Context context, String packageName)
    {
        if (packageName == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return String.valueOf(packageManager.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the version code of an installed package, or -1 when it is not installed.
     */
    public static int getPackageVersion(Context context, String packageName)
    {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Returns the package that installed the given package, or null when unknown.
     */
    public static String getInstallerPackageName(Context context, String packageName)
    {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Adds seconds of use to an application's time used today; untracked packages are skipped.
     */
    public static void addTimeUsed(String packageName, int seconds)
    {
        try {
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            if (databaseHelper != null) {
                AppItemDaoImpl appItemDao = (AppItemDaoImpl) databaseHelper.getDao(AppItem.class);
                AppItem appItem = appItemDao.findByPackageName(packageName);
                if (appItem != null) {
                    appItem.incrementTimeUsed(seconds);
                    appItemDao.update(appItem);
                }
            }
        } catch (SQLException e) {
            LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
        }
    }

    /**
     * True when the clean-up date lies before the start of today, that is the day's counters
     * belong to an earlier day.
     */
    private static boolean isBeforeToday(Date date)
    {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date == null || date.before(today.getTime());
    }

    /**
     * Deletes the applications marked as removed, with their orphaned rules.
     */
    public static void cleanUpAppItems(Date date, boolean debug)
    {
        try {
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            if (databaseHelper != null) {
                ((AppItemDaoImpl) databaseHelper.getDao(AppItem.class)).deleteRemoved();
            }
        } catch (SQLException e) {
            LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
        }
    }

    /**
     * Starts a new day: the time and pickups used by each application go back to zero once the
     * clean-up date is from an earlier day, and today becomes the clean-up date.
     */
    public static void cleanUpAppUsages(Date date, boolean debug)
    {
        if (!isBeforeToday(date)) {
            return;
        }
        try {
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            if (databaseHelper != null) {
                AppItemDaoImpl appItemDao = (AppItemDaoImpl) databaseHelper.getDao(AppItem.class);
                appItemDao.resetTimeUsed();
                appItemDao.resetPickupsUsed();
                LockerData.INSTANCE.setCleanDateToday();
                if (debug) {
                    LogHelper.logWarning(TAG, "Usages reset, last clean-up: " + date);
                }
            }
        } catch (SQLException e) {
            LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
        }
    }

    /**
     * Deletes the application overrides that have ended.
     */
    public static void cleanUpAppLimits(Date date, boolean debug)
    {
        try {
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            if (databaseHelper != null) {
                AppOverrideItemDaoImpl appOverrideItemDao = (AppOverrideItemDaoImpl) databaseHelper.getDao(AppOverrideItem.class);
                Date now = new Date();
                List<AppOverrideItem> overrideItems = appOverrideItemDao.findAllOrderedByPackageName();
                for (AppOverrideItem overrideItem : overrideItems) {
                    if (overrideItem.getEndDate() == null || !now.before(overrideItem.getEndDate())) {
                        appOverrideItemDao.deleteByPackageName(overrideItem.getPackageName());
                        if (debug) {
                            LogHelper.logWarning(TAG, "Override ended: " + overrideItem.getPackageName());
                        }
                    }
                }
            }
        } catch (SQLException e) {
            LogHelper.logErrorWithThrowable(TAG, "SQL error", e);
        }
    }
}
