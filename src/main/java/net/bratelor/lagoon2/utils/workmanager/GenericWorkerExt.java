package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Operation;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.RetrofitException;
import net.bratelor.api.locker.ApiProvider;
import net.bratelor.api.locker.RestApi;
import net.bratelor.api.locker.RestApiSupport;
import net.bratelor.api.locker.models.Application;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.api.parent.models.ProfileInternetRule;
import net.bratelor.api.parent.models.ProfileInternetUrlRule;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.workmanager.GenericWorker;

/**
 * Base of the locker's workers: they run under the "LockerWorker" tag, talk to the server with the
 * profile's token and keep what they fetch in the local database.
 */
public abstract class GenericWorkerExt extends GenericWorker
{
    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public GenericWorkerExt(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
        LockerData data = LockerData.INSTANCE;
        if (data.isRegistered() && !data.isInitialized())
            data.init(context);
    }

    //region Constants

    private static final String WORKER_TAG = "LockerWorker";

    protected static final String WORKER_VALUE_1 = "worker_value_1";
    protected static final String WORKER_VALUE_2 = "worker_value_2";

    //endregion

    //region Static methods

    private static Set<String> lockerTags()
    {
        final Set<String> tags = new HashSet<>();
        tags.add(WORKER_TAG);
        return tags;
    }

    /**
     * Enqueues the work; several requests of one worker may wait at the same time.
     */
    public static Operation enqueue(Class<? extends ListenableWorker> targetClass, Data input)
    {
        return enqueue(targetClass, input, lockerTags(), null);
    }

    /**
     * Enqueues the work under the worker's name, replacing a request of the same worker.
     */
    public static Operation enqueueUnique(Class<? extends ListenableWorker> targetClass, Data input)
    {
        return enqueueUnique(targetClass, input, lockerTags(), null, null);
    }

    /**
     * Enqueues the work under the given name, replacing a request of the same name.
     */
    public static Operation enqueueUniqueNamed(Class<? extends ListenableWorker> targetClass, Data input, String name)
    {
        return enqueueUnique(targetClass, input, lockerTags(), name, null);
    }

    //endregion

    //region Overriden methods

    @Override
    @Nullable
    protected Result handleFailure(Throwable throwable)
    {
        LogHelper.logErrorWithThrowable(WORKER_TAG, this.getClass().getSimpleName()
                + ": Worker exception", throwable);

        if (throwable instanceof RetrofitException)
        {
            RetrofitException retrofitException = (RetrofitException)throwable;

            if (RestApiSupport.isUnauthorized(retrofitException))
            {
                // the profile's token is no longer accepted
                LockerHelper.handleExit(getApplicationContext());
                return Result.failure();
            }
            else if (!RestApiSupport.shouldRetry(retrofitException))
            {
                // don't retry non-recoverable errors
                return Result.failure();
            }
        }
        else if (throwable instanceof InvalidUserException)
        {
            LockerHelper.handleExit(getApplicationContext());
            return Result.failure();
        }
        else if (throwable instanceof SQLException || throwable instanceof NullPointerException)
        {
            return Result.failure();
        }

        return null;
    }

    //endregion

    //region Getters/Setters

    protected RestApi getApi()
            throws InvalidUserException
    {
        ApiProvider api = LockerData.INSTANCE.getApiProvider();
        if (api != null)
            return api.getRestApi();
        else
            throw new InvalidUserException("getApi() returns null");
    }

    protected DatabaseHelper getDatabase()
            throws SQLException
    {
        DatabaseHelper helper = DatabaseHelperFactory.getInstance();
        if (helper == null)
            throw new SQLException("no database");
        return helper;
    }

    /**
     * Empties the tables and the cached objects of their data access objects.
     */
    protected void clearTables(Class... tables)
            throws SQLException
    {
        DatabaseHelper helper = getDatabase();
        for (Class table : tables)
        {
            helper.clearTable(table);
            helper.getDao(table).clearObjectCache();
        }
    }

    /**
     * Sends the changed fields of the current profile.
     */
    protected Profile updateProfile(Profile changes)
            throws IOException, InvalidUserException
    {
        long profileId = LibraryData.INSTANCE.getCurrentProfileId();
        changes.id = profileId;
        return getApi().updateProfile(profileId, changes).execute().body();
    }

    //endregion

    //region Helpers

    /**
     * Describes an installed package the way the server keeps applications.
     */
    protected static Application describeApplication(Context context, String packageName)
            throws PackageManager.NameNotFoundException
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(packageName, 0);
        ApplicationInfo appInfo = info.applicationInfo;

        Application application = new Application();
        application.code = packageName;
        application.name = appInfo != null ? String.valueOf(pm.getApplicationLabel(appInfo)) : packageName;
        application.os = "ANDROID";
        application.versionName = info.versionName;
        application.versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        application.installerPackageName = pm.getInstallerPackageName(packageName);
        application.isSystem = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return application;
    }

    /**
     * Keeps the server's applications as local items; the usage counted so far stays.
     */
    protected void storeApplications(List<Application> applications)
            throws SQLException
    {
        if (applications == null)
            return;

        AppItemDaoImpl dao = (AppItemDaoImpl) getDatabase().getDao(AppItem.class);
        for (Application application : applications)
        {
            if (application == null || application.code == null)
                continue;

            AppItem known = dao.findByPackageName(application.code);
            Long categoryId = application.categories != null && !application.categories.isEmpty()
                    && application.categories.get(0) != null ? application.categories.get(0) : 0L;
            dao.createOrUpdate(new AppItem(application.applicationId, categoryId, application.code, application.mode,
                    known != null ? known.getTimeUsed() : 0, known != null ? known.getPickupsUsed() : 0));
        }
    }

    /**
     * The domains of the URL rules with the given action ("P" passes, "B" blocks).
     */
    protected List<String> fetchRuleDomains(String action)
            throws IOException, InvalidUserException
    {
        List<String> domains = new ArrayList<>();
        net.bratelor.api.parent.wrappers.GenericWrapper<ProfileInternetRule> wrapper =
                getApi().getInternetRules().execute().body();
        if (wrapper == null || wrapper.results == null)
            return domains;

        for (ProfileInternetRule rule : wrapper.results)
        {
            if (rule == null || rule.urls == null)
                continue;
            for (ProfileInternetUrlRule url : rule.urls)
            {
                String domain = url != null && action.equalsIgnoreCase(url.action) ? domainOf(url.url) : null;
                if (domain != null && !domains.contains(domain))
                    domains.add(domain);
            }
        }
        return domains;
    }

    /**
     * "https://www.example.com/a" and "example.com" both give the host part.
     */
    static String domainOf(String url)
    {
        if (url == null || url.trim().isEmpty())
            return null;
        String text = url.trim();
        String host = Uri.parse(text.contains("://") ? text : "http://" + text).getHost();
        return host != null ? host.toLowerCase() : null;
    }

    //endregion
}
