package net.bratelor.lagoon2.listeners;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.bratelor.api.locker.ApiProvider;
import net.bratelor.api.locker.models.ApplicationOverride;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppOverrideItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppOverrideItem;
import net.bratelor.lagoon2.utils.helpers.location.LocationHelper;
import net.bratelor.lagoon2.utils.workmanager.AccountWorker;
import net.bratelor.lagoon2.utils.workmanager.AppCategoriesWorker;
import net.bratelor.lagoon2.utils.workmanager.AppsWorker;
import net.bratelor.lagoon2.utils.workmanager.CallLimitsWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsBlackListWorker;
import net.bratelor.lagoon2.utils.workmanager.DomainsWhiteListWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.ProfileWorker;
import net.bratelor.lagoon2.utils.workmanager.PushTokenUpdateWorker;
import net.bratelor.lagoon2.utils.workmanager.SchedulesWorker;
import net.bratelor.lagoon2.utils.workmanager.TimeLimitsWorker;
import net.bratelor.library.interfaces.FirebaseMessagingServiceListener;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * The locker's pushes: the server asks the phone to fetch what the parent changed (the "type" of
 * the data names it), answers an override request, beeps or tells where the phone is.
 */
public class FirebaseMessagingServiceImpl implements FirebaseMessagingServiceListener
{
    private static final String TAG = "LockerFMServiceImpl";

    /** how long the beep sounds */
    private static final long BEEP_DURATION_MS = 30_000L;

    private FirebaseMessagingServiceImpl()
    {
    }

    private static class LazyHolder
    {
        private final static FirebaseMessagingServiceImpl instance = new FirebaseMessagingServiceImpl();
    }

    public static FirebaseMessagingServiceListener getInstance()
    {
        return LazyHolder.instance;
    }

    /**
     * Pushes were dropped while the phone was away: fetch everything again.
     */
    @Override
    public void onMessagingStarted(Context context)
    {
        if (!LockerData.INSTANCE.isRegistered())
            return;

        GenericWorkerExt.enqueueUnique(AccountWorker.class, null);
        GenericWorkerExt.enqueueUnique(ProfileWorker.class, null);
        GenericWorkerExt.enqueueUnique(AppsWorker.class, null);
        GenericWorkerExt.enqueueUnique(AppCategoriesWorker.class, null);
        GenericWorkerExt.enqueueUnique(SchedulesWorker.class, null);
        GenericWorkerExt.enqueueUnique(TimeLimitsWorker.class, null);
        GenericWorkerExt.enqueueUnique(CallLimitsWorker.class, null);
        GenericWorkerExt.enqueueUnique(DomainsWhiteListWorker.class, null);
        GenericWorkerExt.enqueueUnique(DomainsBlackListWorker.class, null);
    }

    @Override
    public void onTokenRefreshed(Context context, String token)
    {
        LogHelper.logWarning(TAG, "Refreshed token");

        if (LockerData.INSTANCE.isRegistered())
        {
            GenericWorkerExt.enqueueUnique(PushTokenUpdateWorker.class, new Data.Builder()
                    .putString("worker_value_1", token)
                    .build());
        }
    }

    @Override
    public void onMessageReceived(Context context, RemoteMessage message)
    {
        Map<String, String> payload = message.getData();
        LogHelper.logWarning(TAG, "PM payload: " + payload);

        LockerData data = LockerData.INSTANCE;
        if (payload.isEmpty() || !data.isRegistered())
            return;

        // a push can arrive before anything else has set up the data
        if (!data.isInitialized())
            data.init(context);

        String type = payload.get("type");
        if (type == null)
            return;

        switch (type)
        {
            case "account_update":
                GenericWorkerExt.enqueueUnique(AccountWorker.class, null);
                break;
            case "profile":
                GenericWorkerExt.enqueueUnique(ProfileWorker.class, null);
                break;
            case "application":
                GenericWorkerExt.enqueueUnique(AppsWorker.class, null);
                break;
            case "application_category":
                GenericWorkerExt.enqueueUnique(AppCategoriesWorker.class, null);
                break;
            case "schedule":
                GenericWorkerExt.enqueueUnique(SchedulesWorker.class, null);
                break;
            case "time_limit":
                GenericWorkerExt.enqueueUnique(TimeLimitsWorker.class, null);
                break;
            case "call_limit":
                GenericWorkerExt.enqueueUnique(CallLimitsWorker.class, null);
                break;
            case "internet":
                GenericWorkerExt.enqueueUnique(DomainsWhiteListWorker.class, null);
                GenericWorkerExt.enqueueUnique(DomainsBlackListWorker.class, null);
                break;
            case "rule_application_override":
                if (payload.containsKey("rule_override_id"))
                {
                    long overrideId = Long.parseLong(payload.get("rule_override_id"));
                    String text = payload.containsKey("message") ? Html.fromHtml(payload.get("message")).toString() : "";
                    data.getSharedExecutor().execute(() -> applyOverride(context.getApplicationContext(), overrideId, text));
                }
                break;
            case "beep":
                beep(context.getApplicationContext());
                break;
            case "findme":
                LocationHelper.updateTracking(context.getApplicationContext(), true);
                break;
            default:
                LogHelper.logWarning(TAG, "Unknown push type: " + type);
                break;
        }
    }

    /**
     * Fetches the parent's answer to an override request: a permitted application is kept open
     * for the answer's time, a refused one loses its earlier permission; the lock screen hears the
     * answer.
     */
    private static void applyOverride(Context context, long overrideId, String text)
    {
        try
        {
            ApiProvider api = LockerData.INSTANCE.getApiProvider();
            ApplicationOverride override = api.getRestApi().getApplicationOverride(overrideId).execute().body();
            if (override == null || override.application == null)
                return;

            DatabaseHelper helper = DatabaseHelperFactory.getInstance();
            if (helper != null)
            {
                AppOverrideItemDaoImpl dao = (AppOverrideItemDaoImpl) helper.getDao(AppOverrideItem.class);
                if (override.isPermanent())
                    dao.createOrUpdate(new AppOverrideItem(override.overrideId, override.application,
                            override.creationDate, override.beginDate, override.endDate));
                else
                    dao.deleteById(override.application);
            }

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.bratelor.parenting.action_override_passed")
                    .putExtra("com.bratelor.parenting.extra_package_name", override.application)
                    .putExtra("com.bratelor.parenting.extra_action", override.action)
                    .putExtra("com.bratelor.parenting.extra_message", text));
        }
        catch (Exception error)
        {
            LogHelper.logErrorWithThrowable(TAG, "Override not applied", error);
        }
    }

    /**
     * Sounds the alarm tone at full volume for a while, so that the phone can be found.
     */
    private static void beep(Context context)
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);

        MediaPlayer player = new MediaPlayer();
        try
        {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            player.setLooping(true);
            player.prepare();
            player.start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                player.stop();
                player.release();
            }, BEEP_DURATION_MS);
        }
        catch (Exception error)
        {
            LogHelper.logErrorWithThrowable(TAG, "Beep failed", error);
            player.release();
        }
    }
}
