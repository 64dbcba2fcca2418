package net.bratelor.parent.activities.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welberio.mapszone.GeoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import maps.MapStandIn;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.activities.dashboard.DashboardActivity;
import net.bratelor.parent.fragments.dashboard.ProfileFragment;
import net.bratelor.parent.fragments.details.GeoDetailsFragment;
import net.bratelor.parent.fragments.details.GeoMapFragment;
import net.bratelor.parent.fragments.details.GeoRulesDetailsFragment;
import net.bratelor.parent.utils.helpers.MapHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The location screen of a child against the REST server stand-in: the map, the zones, the history. */
@RunWith(RobolectricTestRunner.class)
public class GeoTabsActivityTest {

    private static final LatLng CHILD = new LatLng(48.85, 2.35);

    private RegisteredParent parent;
    private long profileId;
    private ActivityController<DashboardActivity> dashboard;
    private ActivityController<GeoTabsActivity> controller;

    @Before
    public void setUp() throws Exception {
        parent = RegisteredParent.start();
        profileId = parent.addProfile("Kid", 0);
        parent.server.set("profile/" + profileId + "/", "geoPosition", Map.of("type", "Point", "coordinates", List.of(2.35, 48.85)));
        ParentData.INSTANCE.setOverlayShowed(true);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (dashboard != null) {
            dashboard.destroy();
        }
        parent.stop();
    }

    /** Opens the child's location screen from the dashboard, by the Map button of the child's page. */
    private GeoTabsActivity open() throws InterruptedException {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        RegisteredParent.waitFor(() -> dashboard.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment
                && ((ProfileFragment) dashboard.get().getSupportFragmentManager().findFragmentById(R.id.container)).isAllDataLoaded());
        dashboard.get().findViewById(R.id.dashboard_geo_button).performClick();
        Intent intent = shadowOf(dashboard.get()).getNextStartedActivity();
        dashboard.pause().stop();
        controller = Robolectric.buildActivity(GeoTabsActivity.class, intent).setup();
        return controller.get();
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The list of a page, laid out so that its rows exist. */
    private static RecyclerView list(Fragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.main_form);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_title))
                .getText().toString();
    }

    /** Saves the zone on the map under this name, as the user does in the dialog. */
    private static void saveZone(GeoMapFragment mapPage, String name) {
        mapPage.requireView().findViewById(R.id.geo_map_fab).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_name)).setText(name);
        ((RadioGroup) dialog.findViewById(R.id.dialog_rg_type)).check(R.id.dialog_rb_school);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void createEditAndRemoveZone() throws Exception {
        GeoTabsActivity activity = open();
        MapStandIn map = MapStandIn.create();
        GeoMapFragment mapPage = page(GeoMapFragment.class);
        GeoRulesDetailsFragment zonesPage = page(GeoRulesDetailsFragment.class);
        mapPage.onMapReady(map.map());
        ShadowLooper.idleMainLooper();
        assertEquals(CHILD, map.map().getCameraPosition().target);

        // a new zone starts around the child; the user widens it to 250 m and saves it
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        zonesPage.requireView().findViewById(R.id.geo_rule_fab).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        Circle circle = map.circles().get(0);
        assertEquals(CHILD, circle.getCenter());
        List<Marker> markers = map.markers();
        map.drag(markers.get(markers.size() - 1), GeoUtils.offsetEast(CHILD, 250));
        assertEquals(250, circle.getRadius(), 1);
        saveZone(mapPage, "School");

        RecyclerView zones = list(zonesPage);
        RegisteredParent.waitFor(() -> zones.getAdapter().getItemCount() == 1);
        assertEquals("School", rowTitle(list(zonesPage), 0));
        ProfileGeoRule rule = LoganSquare.parseList(parent.server.get("profile/rule/geo/"), ProfileGeoRule.class).get(0);
        assertEquals("SCHOOL", rule.type);
        assertEquals(Long.valueOf(profileId), rule.profileId);
        List<LatLng> outline = MapHelper.toLatLngs(rule.polygon.getFirstRing());
        assertEquals(24, outline.size());
        assertEquals(250, GeoUtils.distanceMeters(CHILD, outline.get(0)), 1);
        assertTrue(map.circles().isEmpty());
        assertEquals(1, map.polygons().size());

        // a tap on the listed zone edits it on the map; it is saved under a new name
        list(zonesPage).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(250, map.circles().get(0).getRadius(), 2);
        assertFalse(map.polygons().get(0).isVisible());
        saveZone(mapPage, "Old school");
        RegisteredParent.waitFor(() -> parent.server.get("profile/rule/geo/").contains("Old school"));
        RegisteredParent.waitFor(() -> "Old school".equals(rowTitle(list(zonesPage), 0)));
        assertEquals(1, zones.getAdapter().getItemCount());

        // the remove action takes it off the list and the map; the server forgets it once the
        // undo bar is gone
        list(zonesPage).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, zones.getAdapter().getItemCount());
        assertTrue(map.polygons().isEmpty());
        for (int second = 0; second < 10; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        RegisteredParent.waitFor(() -> parent.server.get("profile/rule/geo/").equals("[]"));
    }

    @Test
    public void historyNamesTheZonesEnteredAndLeft() throws Exception {
        long ruleId = parent.server.put("profile/rule/geo/", "{\"profile\":" + profileId + ",\"name\":\"Home\",\"type\":\"HOME\"}");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+0000'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date());
        parent.server.put("profile/log/geo/", "{\"profile\":" + profileId + ",\"geo\":" + ruleId + ",\"action\":\"L\",\"date\":\"" + now + "\"}");
        parent.server.put("profile/log/geo/", "{\"profile\":" + profileId + ",\"geo\":" + ruleId + ",\"action\":\"E\",\"date\":\"" + now + "\"}");

        open();
        GeoDetailsFragment history = page(GeoDetailsFragment.class);
        RegisteredParent.waitFor(() -> list(history).getAdapter().getItemCount() == 3);
        // a section for today, then each visit with the zone's name
        assertEquals("Left \"Home\"", rowTitle(list(history), 1));
        assertEquals("Entered \"Home\"", rowTitle(list(history), 2));
    }
}
