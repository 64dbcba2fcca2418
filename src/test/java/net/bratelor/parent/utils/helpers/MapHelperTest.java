package net.bratelor.parent.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.maps.model.LatLng;
import com.welberio.mapszone.models.DraggablePolygon;

import java.util.Arrays;
import java.util.List;

import maps.MapStandIn;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.api.parent.models.ProfileGeoTrack;
import net.bratelor.api.parent.models.ProfileGeoTrackLocation;
import net.bratelor.parent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map rules the geo and timeline screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MapHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void coordinatesAreLongitudeFirst() throws Exception {
        LatLng paris = new LatLng(48.85, 2.35);
        assertEquals(Arrays.asList(2.35, 48.85), MapHelper.toCoordinates(paris));
        assertEquals(paris, MapHelper.toLatLng(Arrays.asList(2.35, 48.85)));
        assertEquals(Arrays.asList(paris), MapHelper.toLatLngs(MapHelper.toCoordinateLists(Arrays.asList(paris))));
        assertTrue(MapHelper.toLatLngs(null).isEmpty());
        assertTrue(MapHelper.toCoordinateLists(null).isEmpty());

        ProfileGeoTrack track = LoganSquare.parse("{\"type\":2,\"track\":[{\"lat\":48.85,\"lng\":2.35}]}", ProfileGeoTrack.class);
        assertEquals(Arrays.asList(paris), MapHelper.toTrackLatLngs(track.track));
    }

    @Test
    public void tracksAreColouredByHowTheChildMoved() throws Exception {
        MapStandIn map = MapStandIn.create();
        String[] types = {"1", "2", "0", "10"};
        int[] colours = {R.color.parent_bg_dashboard_internet_dark, R.color.parent_bg_dashboard_geo_dark,
                R.color.parent_bg_dashboard_other, R.color.parent_bg_dashboard_other};
        for (int i = 0; i < types.length; i++) {
            ProfileGeoTrack track = LoganSquare.parse("{\"type\":" + types[i] + ",\"track\":[]}", ProfileGeoTrack.class);
            assertEquals(app.getColor(colours[i]), MapHelper.addTrackPolyline(app, map.map(), track).getColor());
        }
    }

    @Test
    public void placesWithoutPositionGetNoMarker() throws Exception {
        MapStandIn map = MapStandIn.create();
        assertNull(MapHelper.addTrackMarker(app, map.map(), new ProfileGeoTrack()));
        assertNull(MapHelper.addLocationMarker(app, map.map(), new ProfileGeoTrackLocation()));
        assertTrue(map.markers().isEmpty());

        ProfileGeoTrackLocation place = LoganSquare.parse(
                "{\"location\":{\"type\":\"Point\",\"coordinates\":[2.35,48.85]}}", ProfileGeoTrackLocation.class);
        assertEquals(new LatLng(48.85, 2.35), MapHelper.addLocationMarker(app, map.map(), place).getPosition());
    }

    @Test
    public void ruleZoneKeepsTheRuleIdAndOutline() throws Exception {
        MapStandIn map = MapStandIn.create();
        ProfileGeoRule rule = LoganSquare.parse("{\"id\":7,\"name\":\"Home\",\"type\":\"HOME\",\"poly\":{\"type\":\"Polygon\","
                + "\"coordinates\":[[[[2.0,48.0],[2.2,48.0],[2.2,48.2],[2.0,48.2]]]]}}", ProfileGeoRule.class);
        DraggablePolygon zone = MapHelper.addRulePolygon(app, map.map(), rule);
        assertEquals(7, zone.getId());
        assertEquals(48.1, zone.getCenter().latitude, 1e-9);
        List<LatLng> outline = map.polygons().get(0).getPoints();
        assertEquals(Arrays.asList(new LatLng(48.0, 2.0), new LatLng(48.0, 2.2), new LatLng(48.2, 2.2), new LatLng(48.2, 2.0)), outline);
    }
}
