package net.bratelor.parent.scenes.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.logansquare.LoganSquare;

import net.bratelor.api.parent.models.Account;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.activities.dashboard.DashboardActivity;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.aishield.scenes.aishield.LookingGlassDetailsActivity;
import net.bratelor.parent.fragments.dashboard.ProfileFragment;
import net.bratelor.parent.scenes.misc.fragments.SubscriptionFragment;
import net.bratelor.parent.screentracker.ScreenTrackerData;
import net.bratelor.parent.screentracker.scenes.capture.CaptureDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The paid cards of a child's dashboard send an unpaid account to the subscription screen, whose
 * upgrade goes to the web portal and pays nothing here; the web view shows the page it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscActivityTest
{
    private static final String PORTAL = "https://portal.example/login.html?upgrade=true";

    private RegisteredParent parent;
    private long annaId;
    private ActivityController<DashboardActivity> dashboard;
    private ActivityController<MiscActivity> misc;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
        AiShieldData.INSTANCE.getSharedPreferences().edit().clear().commit();
        ScreenTrackerData.INSTANCE.getSharedPreferences().edit().clear().commit();
        annaId = parent.addProfile("Anna", 0);
        ParentData.INSTANCE.setOverlayShowed(true);
    }

    @After
    public void tearDown()
    {
        try {
            for (ActivityController<?> controller : new ActivityController<?>[] {misc, dashboard}) {
                if (controller != null) {
                    controller.pause().stop().destroy();
                }
            }
        } finally {
            parent.stop();
        }
    }

    private Intent click(View card)
    {
        card.performClick();
        return shadowOf(dashboard.get()).getNextStartedActivity();
    }

    private MiscActivity open(Intent intent)
    {
        misc = Robolectric.buildActivity(MiscActivity.class, intent).setup();
        return misc.get();
    }

    private View section()
    {
        Fragment fragment = misc.get().getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.requireView();
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidCardsOpenTheSubscriptionWhoseUpgradeGoesToThePortal() throws Exception
    {
        parent.server.set("account/" + parent.accountId + "/", "fast_login", "anna-parent");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        RegisteredParent.waitFor(() -> {
            Fragment shown = dashboard.get().getSupportFragmentManager().findFragmentById(R.id.container);
            return shown instanceof ProfileFragment && ((ProfileFragment) shown).isAllDataLoaded();
        });
        View child = dashboard.get().getSupportFragmentManager().findFragmentById(R.id.container).requireView();

        Intent capture = click(child.findViewById(R.id.dashboard_capture));
        assertEquals(MiscActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(SubscriptionFragment.FeatureType.ScreenMirror, capture.getSerializableExtra("arg_type"));
        Intent lookingGlass = click(child.findViewById(R.id.dashboard_looking_glass));
        assertEquals(MiscActivity.MiscType.Subscription, lookingGlass.getSerializableExtra("arg_section_number"));
        assertEquals(SubscriptionFragment.FeatureType.LookingGlass, lookingGlass.getSerializableExtra("arg_type"));

        MiscActivity screen = open(lookingGlass);
        assertEquals(screen.getString(R.string.aishield_looking_glass_subscription), text(section(), R.id.tv_subscription));
        assertEquals(View.VISIBLE, section().findViewById(R.id.tv_subscription_accented).getVisibility());
        assertEquals(screen.getString(R.string.aishield_dashboard_action_looking_glass_upgrade), text(section(), R.id.btn_inactive));

        section().findViewById(R.id.btn_inactive).performClick();
        Intent portal = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals(PORTAL, portal.getDataString());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("anna-parent", ParentData.INSTANCE.getPurchaseId());
        // buying happens on the portal: nothing here is paid
        assertFalse(AiShieldData.INSTANCE.isPaidLookingGlass());
        assertFalse(ParentData.INSTANCE.isPaid());

        // once the flags say paid, the cards open their screens for the child
        AiShieldData.INSTANCE.setPaidLookingGlass(true);
        ScreenTrackerData.INSTANCE.setPaidCapture(true);
        Intent alerts = click(child.findViewById(R.id.dashboard_looking_glass));
        assertEquals(LookingGlassDetailsActivity.class.getName(), alerts.getComponent().getClassName());
        assertEquals(annaId, alerts.getLongExtra("arg_profile_id", -1));
        assertEquals(CaptureDetailsActivity.class.getName(), click(child.findViewById(R.id.dashboard_capture)).getComponent().getClassName());
    }

    @Test
    public void anUpgradeWithoutTheAccountsLoginRecordsNoPurchase() throws Exception
    {
        Account account = LoganSquare.parse(parent.server.get("account/" + parent.accountId + "/"), Account.class);
        MiscActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MiscActivity.class)
                .putExtra("arg_section_number", MiscActivity.MiscType.Subscription)
                .putExtra("arg_account", account)
                .putExtra("arg_type", SubscriptionFragment.FeatureType.Gallery));
        assertEquals(screen.getString(R.string.parent_no_data_gallery), text(section(), R.id.tv_subscription));

        section().findViewById(R.id.btn_inactive).performClick();
        assertEquals(screen.getString(R.string.unknown_exception), ShadowToast.getTextOfLatestToast());
        assertNotEquals("anna-parent", ParentData.INSTANCE.getPurchaseId());
        assertEquals(PORTAL, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theWebViewShowsTheGivenPage()
    {
        open(new Intent(RuntimeEnvironment.getApplication(), MiscActivity.class)
                .putExtra("arg_section_number", MiscActivity.MiscType.WebView)
                .putExtra("arg_url", "https://brand.example/welcome"));
        WebView web = section().findViewById(R.id.web_view);
        assertEquals("https://brand.example/welcome", shadowOf(web).getLastLoadedUrl());
    }
}
