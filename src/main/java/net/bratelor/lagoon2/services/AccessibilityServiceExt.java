package net.bratelor.lagoon2.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.receivers.LockReceiver;
import net.bratelor.lagoon2.receivers.ScreenStateReceiver;
import net.bratelor.lagoon2.scenes.lock.LockActivity;
import net.bratelor.lagoon2.utils.helpers.ApplicationsHelper;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;

/**
 * Watches the app in front and the address bar of browsers, counts the time each app is used and
 * locks what the rules block.
 */
public class AccessibilityServiceExt extends AccessibilityService
{
    private static volatile AccessibilityServiceExt instance;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable lockCheck = () -> {
        AccessibilityServiceExt service = instance;
        if (service != null) {
            service.checkLock();
        }
    };

    /**
     * Address bar view of the browsers whose sites are checked, by package
     */
    private static final Map<String, String> urlBars = new HashMap<>();
    static {
        urlBars.put("com.android.chrome", "com.android.chrome:id/url_bar");
        urlBars.put("org.mozilla.firefox", "org.mozilla.firefox:id/mozac_browser_toolbar_url_view");
        urlBars.put("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser:id/location_bar_edit_text");
    }

    private final LockReceiver lockReceiver = new LockReceiver();
    private final ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver() {
        @Override
        public void onUserPresent()
        {
            // pickups are counted by the receiver of InfoService
            foregroundSince = SystemClock.elapsedRealtime();
            checkLock();
        }

        @Override
        public void onScreenOff()
        {
            accountTimeUsed();
            foregroundSince = 0;
        }
    };

    private String foregroundPackage;
    private String foregroundActivity;
    /**
     * Since when the time of the app in front is counted, 0 while the screen is off
     */
    private long foregroundSince;

    /**
     * Checks the app in front again after the given number of seconds.
     */
    public static void scheduleLockCheck(int seconds)
    {
        handler.removeCallbacks(lockCheck);
        handler.postDelayed(lockCheck, seconds * 1000L);
    }

    /**
     * Adds the time since the last count to the app in front.
     */
    private void accountTimeUsed()
    {
        if (foregroundPackage != null && foregroundSince > 0) {
            int seconds = (int) ((SystemClock.elapsedRealtime() - foregroundSince) / 1000);
            if (seconds > 0) {
                ApplicationsHelper.addTimeUsed(foregroundPackage, seconds);
                foregroundSince += seconds * 1000L;
            }
        }
    }

    /**
     * Locks the app in front if the rules block it, and checks again after a while.
     */
    void checkLock()
    {
        accountTimeUsed();
        if (foregroundPackage != null) {
            BlockingHelper.BlockingType blockingType = BlockingHelper.getBlockingType(this, Calendar.getInstance(), foregroundPackage, foregroundActivity);
            if (blockingType != null) {
                BlockingHelper.showLockScreen(this, foregroundPackage, foregroundActivity, blockingType);
            }
        }
        scheduleLockCheck(LockerData.DEFAULT_SCHEDULE_TIMER_DELAY / 1000);
    }

    private void onForegroundChanged(String packageName, String activityName)
    {
        // the lock screen itself, and windows drawn over the app in front: keyboard, notification shade
        if (packageName.equals(getPackageName())
                || packageName.equals(LockerHelper.getInputMethodPackage(this, false))
                || (BlockingHelper.isSystemOverlayPackage(packageName) && !BlockingHelper.isSystemUiRecents(packageName, activityName))) {
            return;
        }
        accountTimeUsed();
        if (!packageName.equals(foregroundPackage)) {
            // the lock screen of another app is left behind
            LockActivity.hideOverlay();
        }
        foregroundPackage = packageName;
        foregroundActivity = activityName;
        LockReceiver.resetUnblockFor(packageName);
        checkLock();
    }

    private void checkSite(String packageName)
    {
        String urlBar = urlBars.get(packageName);
        if (urlBar == null || LockReceiver.isPackageUnblocked(packageName)) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(urlBar);
        if (!nodes.isEmpty() && !BlockingHelper.isDomainAllowed(nodes.get(0).getText())) {
            BlockingHelper.showLockScreen(this, packageName, foregroundActivity, BlockingHelper.BlockingType.Domain);
        }
    }

    @Override
    protected void onServiceConnected()
    {
        super.onServiceConnected();
        instance = this;
        foregroundSince = SystemClock.elapsedRealtime();

        // the parent PIN entered on the lock screen lets an app through
        LocalBroadcastManager.getInstance(this).registerReceiver(lockReceiver,
                new IntentFilter("com.bratelor.parenting.action_application_passed"));

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, screenFilter);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event)
    {
        if (event.getPackageName() == null || !LockerData.INSTANCE.isRegistered()) {
            return;
        }
        String packageName = event.getPackageName().toString();
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            onForegroundChanged(packageName, event.getClassName() != null ? event.getClassName().toString() : null);
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            checkSite(packageName);
        }
    }

    @Override
    public void onInterrupt()
    {
    }

    @Override
    public void onDestroy()
    {
        if (instance == this) {
            accountTimeUsed();
            instance = null;
            handler.removeCallbacks(lockCheck);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(lockReceiver);
            unregisterReceiver(screenStateReceiver);
        }
        super.onDestroy();
    }
}
