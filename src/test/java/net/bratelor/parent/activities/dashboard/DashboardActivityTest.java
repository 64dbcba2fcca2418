package net.bratelor.parent.activities.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.bratelor.parent.ChildData;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.aishield.scenes.aishield.LookingGlassDetailsActivity;
import net.bratelor.parent.fragments.dashboard.AboutFragment;
import net.bratelor.parent.fragments.dashboard.ProfileFragment;
import net.bratelor.parent.fragments.dialog.LoadingDialogFragment;
import net.bratelor.parent.scenes.details.AppsListDetailsActivity;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.scenes.details.GalleryDetailsActivity;
import net.bratelor.parent.scenes.misc.MiscActivity;
import net.bratelor.parent.scenes.register.RegisterActivity;
import net.bratelor.parent.screentracker.scenes.capture.CaptureDetailsActivity;

/**
 * The parent's home: the lock, the children's list, the child's dashboard and the menu, against
 * the REST server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest
{
    private RegisteredParent parent;
    private long annaId;
    private ActivityController<DashboardActivity> controller;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
        annaId = parent.addProfile("Anna", 0);
        parent.addProfile("Ben", 0);
        ParentData.INSTANCE.setOverlayShowed(true);
    }

    @After
    public void tearDown()
    {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        parent.stop();
    }

    private DashboardActivity open() throws InterruptedException
    {
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        return controller.get();
    }

    private Fragment dashboardFragment()
    {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private boolean locked()
    {
        Fragment lock = controller.get().getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment");
        return lock != null && lock.isAdded();
    }

    /** Waits until the child's dashboard has all its answers and shows them. */
    private ProfileFragment awaitChild(String name) throws InterruptedException
    {
        RegisteredParent.waitFor(() -> dashboardFragment() instanceof ProfileFragment
                && ((ProfileFragment) dashboardFragment()).isAllDataLoaded()
                && name.equals(((TextView) dashboardFragment().requireView().findViewById(R.id.dashboard_profile_name)).getText().toString()));
        return (ProfileFragment) dashboardFragment();
    }

    private Intent clickMenu(int titleRes)
    {
        ListView menu = controller.get().findViewById(R.id.navigation_list);
        String title = controller.get().getString(titleRes);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(menu.getItemAtPosition(i))) {
                // the user scrolls the menu to the item first
                menu.setSelection(i);
                menu.measure(View.MeasureSpec.makeMeasureSpec(menu.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(menu.getHeight(), View.MeasureSpec.EXACTLY));
                menu.layout(menu.getLeft(), menu.getTop(), menu.getRight(), menu.getBottom());
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, menu.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return shadowOf(controller.get()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The screen a tap on this view of the child's page opens. */
    private String opens(View view)
    {
        view.performClick();
        return shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void unlocksListsTheChildrenAndShowsTheFirstChildsDashboard() throws InterruptedException
    {
        DashboardActivity activity = open();
        assertTrue(locked());

        ProfileFragment fragment = awaitChild("Anna");
        RegisteredParent.waitFor(() -> !locked());

        ListView profiles = activity.findViewById(R.id.profiles_list);
        assertEquals(2, profiles.getCount());

        // an unpaid account: the dashboard offers the subscription, the rules stay closed
        View view = fragment.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.dashboard_inactive_layout).getVisibility());
        assertFalse(view.findViewById(R.id.dashboard_internet_rules_button).isEnabled());
        assertEquals(MiscActivity.class.getName(), opens(view.findViewById(R.id.dashboard_profile_gallery_action)));
        assertEquals(MiscActivity.class.getName(), opens(view.findViewById(R.id.dashboard_looking_glass)));
        assertEquals(MiscActivity.class.getName(), opens(view.findViewById(R.id.dashboard_capture)));

        // the other child
        shadowOf(profiles).performItemClick(1);
        awaitChild("Ben");
    }

    @Test
    public void aPaidAccountOpensTheRulesAndPlayPausesTheChildsPhone() throws InterruptedException
    {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        parent.server.set("account/" + parent.accountId + "/", "tariff_end_date", iso.format(new Date(System.currentTimeMillis() + 86400000L * 30)));

        open();
        ProfileFragment fragment = awaitChild("Anna");
        View view = fragment.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.dashboard_inactive_layout).getVisibility());
        assertTrue(view.findViewById(R.id.dashboard_internet_rules_button).isEnabled());

        view.findViewById(R.id.dashboard_profile_status_play).performClick();
        RegisteredParent.waitFor(() -> parent.server.get("profile/" + annaId + "/").contains("\"state\":2"));
        RegisteredParent.waitFor(() -> controller.get().getString(R.string.parent_dashboard_action_playing)
                .equals(((TextView) view.findViewById(R.id.dashboard_profile_status_play_text)).getText().toString()));
    }

    @Test
    public void aPaidAccountOpensTheGalleryLookingGlassAndCapture() throws InterruptedException
    {
        parent.subscribe();

        open();
        View view = awaitChild("Anna").requireView();
        assertEquals(GalleryDetailsActivity.class.getName(), opens(view.findViewById(R.id.dashboard_profile_gallery_action)));
        assertEquals(LookingGlassDetailsActivity.class.getName(), opens(view.findViewById(R.id.dashboard_looking_glass)));
        assertEquals(CaptureDetailsActivity.class.getName(), opens(view.findViewById(R.id.dashboard_capture)));
    }

    @Test
    public void theMenusSupportOpensTheChatForTheParent() throws InterruptedException
    {
        parent.server.set("account/" + parent.accountId + "/", "first_name", "Maria");
        parent.server.set("account/" + parent.accountId + "/", "last_name", "Stone");
        long plan = parent.server.put("tariff/", "{\"name\": \"Family\", \"code\": \"family_plan\", \"type\": 2}");
        parent.server.set("account/" + parent.accountId + "/", "tariff", plan);
        DashboardActivity activity = open();
        awaitChild("Anna");
        RegisteredParent.waitFor(() -> ((TextView) activity.findViewById(R.id.navigation_tariff_name)).getText().toString().contains("Family"));

        assertNull(clickMenu(R.string.parent_navigation_item_support));
        ShadowLog.LogItem shown = ShadowLog.getLogsForTag("SyneVik").stream()
                .filter(log -> log.msg.startsWith("Chat shown to ")).findFirst().orElseThrow(AssertionError::new);
        // the user's info and then the plan reach the chat as two updates of one user
        for (String known : new String[] {"userId=" + RegisteredParent.EMAIL, "name=Maria Stone", "email=" + RegisteredParent.EMAIL,
                "account_id=" + parent.accountId, "tariff_code=family_plan", "is_paid=false", "gallery_enabled=false"}) {
            assertTrue(shown.msg, shown.msg.contains(known));
        }
    }

    @Test
    public void theMenusExitSignsTheParentOutAndStartsTheAppAgain() throws InterruptedException
    {
        DashboardActivity activity = open();
        awaitChild("Anna");

        Intent start = clickMenu(R.string.parent_navigation_item_exit);
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(), start.getComponent());
        assertFalse(ParentData.INSTANCE.isRegistered());
    }

    @Test
    public void theBrandPanelOpensTheBrandsPage() throws InterruptedException
    {
        parent.server.put("lead/", "{\"is_success\": true, \"url\": \"https://brand.example.org/\"}");
        DashboardActivity activity = open();
        awaitChild("Anna");

        activity.findViewById(R.id.brand_layout).performClick();
        Intent[] web = new Intent[1];
        RegisteredParent.waitFor(() -> (web[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MiscActivity.MiscType.WebView, web[0].getSerializableExtra("arg_section_number"));
        assertEquals("https://brand.example.org/", web[0].getStringExtra("arg_url"));
    }

    @Test
    public void theChildsAvatarScreenWaitsForAChoice() throws InterruptedException
    {
        open();
        View view = awaitChild("Anna").requireView();
        view.findViewById(R.id.dashboard_profile_avatar).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();

        ActivityController<RegisterActivity> avatars = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        assertFalse(avatars.get().findViewById(R.id.btn_continue).isEnabled());
        avatars.pause().stop().destroy();
    }

    @Test
    public void theSummaryCountsShowAsACaution() throws InterruptedException
    {
        parent.server.put("profile/log/url/", "{\"profile\": " + annaId + ", \"action\": \"block\", \"date\": \""
                + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date()) + "\"}");

        open();
        ProfileFragment fragment = awaitChild("Anna");
        TextView internet = fragment.requireView().findViewById(R.id.dashboard_internet_notifications);
        assertEquals(View.VISIBLE, internet.getVisibility());
        assertEquals("1", internet.getText().toString());
    }

    @Test
    public void theScreenTimeIsTheChildsUseOfTheDay() throws InterruptedException
    {
        // the phone's clock shows today; 40 minutes in one app, as the child's phone counts it in seconds
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        long chess = parent.server.put("application/", "{\"profile\": " + annaId + ", \"name\": \"Chess\", \"code\": \"org.chess\"}");
        parent.server.put("profile/log/application/", "{\"profile\": " + annaId + ", \"application\": " + chess + ", \"duration\": 2400, \"date\": " + ChildData.now() + "}");

        open();
        TextView screenTime = awaitChild("Anna").requireView().findViewById(R.id.dashboard_apps_screen_time);
        assertEquals("40 min", screenTime.getText().toString());
    }

    @Test
    public void theMenuOpensTheScreensThatHaveNoOtherWay() throws InterruptedException
    {
        open();
        awaitChild("Anna");

        assertEquals(SettingsActivity.class.getName(), clickMenu(R.string.parent_navigation_item_settings).getComponent().getClassName());
        assertEquals(NotificationsDetailsActivity.class.getName(), clickMenu(R.string.parent_navigation_item_notifications).getComponent().getClassName());
        assertEquals(AppsListDetailsActivity.class.getName(), clickMenu(R.string.parent_navigation_item_apps_list).getComponent().getClassName());
        Intent remote = clickMenu(R.string.parent_navigation_item_remote_pin);
        assertEquals(DetailsActivity.DetailsType.Remote, remote.getSerializableExtra("arg_section_number"));
        assertEquals("net.bratelor.parent.scenes.gmode.GmodeActivityExt", clickMenu(R.string.parent_navigation_item_gmode).getComponent().getClassName());

        assertNull(clickMenu(R.string.parent_navigation_item_about));
        assertTrue(dashboardFragment() instanceof AboutFragment);
    }

    @Test
    public void aPinKeepsTheDashboardLockedUntilItIsEntered() throws InterruptedException
    {
        ParentData.INSTANCE.setPin(controllerContext(), "1234");
        open();
        RegisteredParent.waitFor(() -> dashboardFragment() instanceof ProfileFragment);
        assertTrue(locked());
        assertFalse(ParentData.INSTANCE.isSecurePassed());

        LoadingDialogFragment lock = (LoadingDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment");
        TextView pin = lock.requireView().findViewById(R.id.et_pin);
        pin.setText("9999");
        // the field shows the error, then empties
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(controller.get().getString(R.string.wrong_pin_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(locked());

        pin.setText("1234");
        RegisteredParent.waitFor(() -> !locked());
        assertTrue(ParentData.INSTANCE.isSecurePassed());
    }

    private static android.content.Context controllerContext()
    {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
