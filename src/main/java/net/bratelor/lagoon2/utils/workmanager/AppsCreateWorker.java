package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Application;
import net.bratelor.library.LibraryData;

/**
 * Sends the launchable applications of this phone, and the screen time entry, and keeps what the server answers.
 */
public class AppsCreateWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AppsCreateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        Context context = getApplicationContext();
        List<Application> applications = new ArrayList<>();
        List<String> packages = new ArrayList<>();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0))
        {
            String packageName = info.activityInfo.packageName;
            if (packages.contains(packageName) || packageName.equals(context.getPackageName()))
                continue;
            try
            {
                applications.add(describeApplication(context, packageName));
                packages.add(packageName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // removed in the meantime
            }
        }

        // the screen time counts as an application of its own
        Application screenTime = new Application();
        screenTime.code = LibraryData.SCREEN_TIME_PACKAGE;
        screenTime.name = LibraryData.SCREEN_TIME_PACKAGE;
        screenTime.os = LibraryData.SCREEN_TIME_PACKAGE;
        applications.add(screenTime);

        storeApplications(getApi().createApplications(applications).execute().body());
        return Result.success();
    }

    //endregion
}
