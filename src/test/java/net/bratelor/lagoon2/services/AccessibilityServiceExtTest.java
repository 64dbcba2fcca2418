package net.bratelor.lagoon2.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.work.Data;

import java.util.List;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.receivers.LockReceiver;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import net.bratelor.parent.AndroidKeyStoreHost;
import net.bratelor.lagoon2.scenes.lock.LockActivity;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.workmanager.AppOverrideCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.ProfileWorker;
import net.bratelor.lagoon2.utils.workmanager.Works;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The parent blocks all apps; the locker's accessibility service sees a game come to the front and
 * locks it; the parent's PIN opens it, a wrong PIN does not; the child can ask the parent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceExtTest
{
    private static final int[] DIGITS = {R.id.btn_pin_button_0, R.id.btn_pin_button_1, R.id.btn_pin_button_2,
            R.id.btn_pin_button_3, R.id.btn_pin_button_4, R.id.btn_pin_button_5, R.id.btn_pin_button_6,
            R.id.btn_pin_button_7, R.id.btn_pin_button_8, R.id.btn_pin_button_9};

    private RegisteredLocker locker;
    private Application app;
    private AccessibilityServiceExt service;

    @Before
    public void setUp() throws Exception
    {
        Works.init();
        ShadowSettings.setCanDrawOverlays(false);
        LockReceiver.resetUnblockFor("");
        AndroidKeyStoreHost.install();
        locker = RegisteredLocker.start(0);
        app = RuntimeEnvironment.getApplication();
        LockerData.INSTANCE.init(app);
        DatabaseHelperFactory.getInstance().getDao(AppItem.class).create(new AppItem(10L, 5L, "com.game", 0, 0, 0));

        // the parent blocks all apps and sets the PIN; the phone fetches its profile
        String profile = "profile/" + locker.profileId + "/";
        locker.server.set(profile, "state", 1);
        locker.server.set(profile, "unblockPassword", "1357");
        Works.run(ProfileWorker.class, Data.EMPTY);

        service = Robolectric.setupService(AccessibilityServiceExt.class);
        service.onServiceConnected();
    }

    @After
    public void tearDown()
    {
        service.onDestroy();
        LockActivity.hideOverlay();
        locker.stop();
    }

    private void gameInFront()
    {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.game");
        event.setClassName("com.game.Main");
        service.onAccessibilityEvent(event);
        ShadowLooper.idleMainLooper();
    }

    private static void typePin(View screen, String pin)
    {
        // ButterKnife takes one click per turn of the main looper
        for (char digit : pin.toCharArray())
        {
            screen.findViewById(DIGITS[digit - '0']).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theLockScreenOpensWithTheParentPinOnly()
    {
        gameInFront();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(LockActivity.class, started).setup().get();
        assertTrue(((TextView) lock.findViewById(R.id.blocked_content)).getText().toString()
                .contains(lock.getString(R.string.block_screen_block_all)));

        lock.findViewById(R.id.btn_parent).performClick();
        ShadowLooper.idleMainLooper();
        View screen = lock.findViewById(R.id.container);
        typePin(screen, "9999");
        assertFalse(lock.isFinishing());
        assertFalse(LockReceiver.isPackageUnblocked("com.game"));

        typePin(screen, "1357");
        assertTrue(lock.isFinishing());
        assertTrue(LockReceiver.isPackageUnblocked("com.game"));
        // the game stays open
        gameInFront();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theOverlayOpensWithTheParentPinOnly()
    {
        ShadowSettings.setCanDrawOverlays(true);
        gameInFront();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        View overlay = views.get(0);

        overlay.findViewById(R.id.btn_parent).performClick();
        ShadowLooper.idleMainLooper();
        typePin(overlay, "9999");
        assertEquals(1, windows.getViews().size());
        assertFalse(LockReceiver.isPackageUnblocked("com.game"));

        typePin(overlay, "1357");
        assertTrue(windows.getViews().isEmpty());
        assertTrue(LockReceiver.isPackageUnblocked("com.game"));
    }

    @Test
    public void theChildAsksTheParentForTheApp() throws Exception
    {
        Activity lock = Robolectric.buildActivity(LockActivity.class,
                LockActivity.createIntent(app, "com.game", "com.game.Main", BlockingHelper.BlockingType.TimeLimit)).setup().get();
        lock.findViewById(R.id.btn_open).performClick();
        ShadowLooper.idleMainLooper();

        Works.runEnqueued(AppOverrideCreateWorker.class);
        String overrides = locker.server.get("profile/rule/application/override/");
        assertTrue(overrides, overrides.contains("com.game"));
    }
}
