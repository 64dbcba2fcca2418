package net.bratelor.parent.scenes.timeline;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import maps.MapStandIn;
import net.bratelor.library.utils.helpers.LengthHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.scenes.timeline.fragments.TimelineDayFragment;
import net.bratelor.parent.scenes.timeline.fragments.TimelineDayListFragment;
import net.bratelor.parent.scenes.timeline.fragments.TimelinePlacesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A child's day on the timeline, as the child's phone reported it to the REST server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTabsActivityTest {

    private static final LatLng SCHOOL = new LatLng(48.85, 2.35);
    private static final List<LatLng> WALK = Arrays.asList(
            new LatLng(48.85, 2.35), new LatLng(48.855, 2.36), new LatLng(48.86, 2.37));

    private final Context app = RuntimeEnvironment.getApplication();
    private RegisteredParent parent;
    private long profileId;
    private ActivityController<TimelineTabsActivity> controller;

    @Before
    public void setUp() {
        parent = RegisteredParent.start();
        profileId = parent.addProfile("Kid", 0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        parent.stop();
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(Fragment page, int id) {
        RecyclerView list = page.requireView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void dayOfTracksAndPlacesOnTheMap() throws Exception {
        // today: a stay at school, then a walk; the day is asked for in the phone's time zone
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String point = "{\"type\":\"Point\",\"coordinates\":[2.35,48.85]}";
        parent.server.put("profile/geotrack/", "{\"profile\":" + profileId + ",\"date\":\"" + today + "T08:00:00+0000\","
                + "\"type\":0,\"location\":" + point + ",\"location_name\":\"School\",\"duration\":3600}");
        parent.server.put("profile/geotrack/", "{\"profile\":" + profileId + ",\"date\":\"" + today + "T12:00:00+0000\","
                + "\"type\":1,\"track\":[{\"lat\":48.85,\"lng\":2.35},{\"lat\":48.855,\"lng\":2.36},{\"lat\":48.86,\"lng\":2.37}],"
                + "\"track_length\":1200,\"duration\":900}");
        parent.server.put("profile/geotracklocation/", "{\"profile\":" + profileId + ",\"location\":" + point + ","
                + "\"location_name\":\"School\",\"counter\":3}");

        Intent intent = new Intent(app, TimelineTabsActivity.class).putExtra("arg_profile_id", profileId);
        controller = Robolectric.buildActivity(TimelineTabsActivity.class, intent).setup();
        FragmentManager pages = controller.get().getSupportFragmentManager();

        // the day: the walk as a line, the stay as a marker, the camera on the walk
        MapStandIn dayMap = MapStandIn.create();
        TimelineDayFragment day = find(pages, TimelineDayFragment.class);
        day.onMapReady(dayMap.map());
        RegisteredParent.waitFor(() -> dayMap.polylines().size() == 1);
        Polyline walk = dayMap.polylines().get(0);
        assertEquals(WALK, walk.getPoints());
        assertEquals(app.getColor(R.color.parent_bg_dashboard_internet_dark), walk.getColor());
        assertEquals(1, dayMap.markers().size());
        assertEquals(SCHOOL, dayMap.markers().get(0).getPosition());
        MapStandIn.CameraMove camera = dayMap.cameraMoves().get(dayMap.cameraMoves().size() - 1);
        assertEquals("newLatLngBounds", camera.kind);
        assertEquals(new LatLngBounds(WALK.get(0), WALK.get(2)), camera.args.get(0));

        // the day's list: totals, then the stay and the walk
        TimelineDayListFragment dayList = find(day.getChildFragmentManager(), TimelineDayListFragment.class);
        RecyclerView tracks = list(dayList, R.id.main_form_list);
        assertEquals(3, tracks.getAdapter().getItemCount());
        assertEquals(LengthHelper.formatMeters(app, 1200),
                ((TextView) tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_length)).getText().toString());

        // the places: a marker each
        MapStandIn placesMap = MapStandIn.create();
        TimelinePlacesFragment places = find(pages, TimelinePlacesFragment.class);
        places.onMapReady(placesMap.map());
        RegisteredParent.waitFor(() -> placesMap.markers().size() == 1);
        assertEquals(SCHOOL, placesMap.markers().get(0).getPosition());
        assertEquals(2, list(places, R.id.main_form).getAdapter().getItemCount());
    }
}
