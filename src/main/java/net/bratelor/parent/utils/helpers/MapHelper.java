package net.bratelor.parent.utils.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.welberio.mapszone.GeoUtils;
import com.welberio.mapszone.models.DraggableCircle;
import com.welberio.mapszone.models.DraggablePolygon;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.bratelor.api.parent.models.GeoPosition;
import net.bratelor.api.parent.models.GeoTrackPosition;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.api.parent.models.ProfileGeoTrack;
import net.bratelor.api.parent.models.ProfileGeoTrackLocation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.parent.R;

/**
 * Map helper methods
 */
public final class MapHelper
{
    /**
     * The three fields below hold color resource ids, not color values. addTrackPolyline resolves
     * them through Resources before drawing: internetColorRes is used for walking tracks,
     * geoColorRes for driving tracks and otherColorRes for every other type.
     */
    public static final int internetColorRes = R.color.parent_bg_dashboard_internet_dark;
    public static final int geoColorRes = R.color.parent_bg_dashboard_geo_dark;
    public static final int otherColorRes = R.color.parent_bg_dashboard_other;

    /**
     * Converts a list of coordinates to a list of LatLng objects
     * @param coordinates List of coordinates
     * @return LatLng objects
     */
    public static List<LatLng> toLatLngs(List<List<Double>> coordinates)
    {
        // Null or empty input gives a new empty list rather than null, so callers can iterate the
        // result directly. An empty inner list becomes a null element, because toLatLng returns
        // null for it.
        List<LatLng> latLngPoints;
        if (LibraryHelper.isEmpty(coordinates))
        {
            latLngPoints = new ArrayList<>();
        }
        else
        {
            latLngPoints = new ArrayList<>(coordinates.size());
            for(List<Double> coordinate : coordinates)
            {
                latLngPoints.add(toLatLng(coordinate));
            }
        }
        return latLngPoints;
    }

    /**
     * Converts a list of LatLng objects to a list of coordinates
     * @param latLngs LatLng objects
     * @return List of coordinates
     */
    public static List<List<Double>> toCoordinateLists(List<LatLng> latLngs)
    {
        // This is the inverse of toLatLngs, writing each point as [longitude, latitude]. A null
        // LatLng in the input becomes a null entry, and null or empty input gives an empty list.
        List<List<Double>> coordinates;
        if (LibraryHelper.isEmpty(latLngs))
        {
            coordinates = new ArrayList<>();
        }
        else
        {
            coordinates = new ArrayList<>(latLngs.size());
            for(LatLng latLng : latLngs)
            {
                coordinates.add(toCoordinates(latLng));
            }
        }
        return coordinates;
    }

    /**
     * Converts a list of GeoTrackPosition objects to a list of LatLng objects
     * @param trackPositions GeoTrackPosition objects
     * @return LatLng objects
     */
    public static List<LatLng> toTrackLatLngs(List<GeoTrackPosition> trackPositions)
    {
        // Null or empty input gives an empty list, so a track without positions draws an empty
        // polyline instead of failing.
        List<LatLng> latLngPoints;
        if (LibraryHelper.isEmpty(trackPositions))
        {
            latLngPoints = new ArrayList<>();
        }
        else
        {
            latLngPoints = new ArrayList<>(trackPositions.size());
            for(GeoTrackPosition trackPosition : trackPositions)
            {
                latLngPoints.add(trackPositionToLatLng(trackPosition));
            }
        }
        return latLngPoints;
    }

    /**
     * Creates a default draggable circle object
     * @param context Current context
     * @param map Current map
     * @param center Center of the circle
     * @param radius Radius of the circle
     * @return Draggable circle
     */
    public static DraggableCircle createDefaultCircle(Context context, GoogleMap map, LatLng center,
                                                      double radius)
    {
        // Uses the same fill and stroke colors as createCircleBetween, so both kinds of default
        // circle look alike.
        Resources resources = context.getResources();
        return  createCircle(context, map, center, radius,
                resources.getColor(R.color.parent_bg_dashboard_geo_dark), // fill
                resources.getColor(R.color.parent_blue_text_color_light)); // stroke
    }

    /**
     * Creates a draggable circle object
     * @param context Current context
     * @param map Current map
     * @param center Center of the circle
     * @param radius Radius of the circle
     * @param fillColor Fill color of the circle
     * @param strokeColor Stroke color of the circle
     * @return Draggable circle
     */
    public static DraggableCircle createCircle(Context context, GoogleMap map, LatLng center,
                                               double radius, int fillColor, int strokeColor)
    {
        // The center and radius handle bitmaps are both tinted with fillColor, so the handles
        // always match the zone they edit.
        Resources resources = context.getResources();

        // start/center
        Bitmap centerBitmap = ViewHelper.createCircleBitmap(
                resources.getDimensionPixelSize(R.dimen.parent_geo_edit_center_icon_size), 0,
                fillColor);
        // endpoints (within radius)
        Bitmap radiusBitmap = ViewHelper.createCircleBitmap(
                resources.getDimensionPixelSize(R.dimen.parent_geo_edit_radius_icon_size),
                resources.getDimensionPixelSize(R.dimen.parent_geo_edit_radius_icon_size),
                fillColor);

        // The drag icon is a fixed drawable, so unlike the handles it does not follow fillColor.
        BitmapDescriptor dragBitmapDescriptor = BitmapDescriptorFactory.fromResource(
                R.drawable.parent_ic_geo_glyph_home_default);
        BitmapDescriptor startBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(centerBitmap);
        BitmapDescriptor endBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(radiusBitmap);

        return new DraggableCircle(map, center, radius,
                fillColor, // draggable fill
                strokeColor, // draggable stroke
                resources.getDimension(R.dimen.parent_geo_edit_stroke_width),
                dragBitmapDescriptor, // drag icon
                startBitmapDescriptor, // start/center
                endBitmapDescriptor // radius markers
        );
    }

    /**
     * Creates a draggable circle object between two points
     * @param context Current context
     * @param map Current map
     * @param point1 First point
     * @param point2 Second point
     * @return Draggable circle
     */
    public static DraggableCircle createCircleBetween(Context context, GoogleMap map, LatLng point1,
                                                      LatLng point2)
    {
        Resources resources = context.getResources();
        // The radius is the distance in meters from point1 to point2, and point1 stays the center.
        // Swapping the arguments therefore moves the circle, and equal points give a radius of 0.
        double radius = GeoUtils.distanceMeters(point1, point2);
        return  createCircle(context, map, point1, radius,
                resources.getColor(R.color.parent_bg_dashboard_geo_dark), // fill
                resources.getColor(R.color.parent_blue_text_color_light)); // stroke
    }

    /**
     * Adds a polyline to the map
     * @param context Current context
     * @param map Current map
     * @param coordinates Coordinates of the polyline
     * @param colorRes Color of the polyline
     * @return Polyline object
     */
    public static Polyline addPolyline(Context context, GoogleMap map, List<LatLng> coordinates,
                                       int colorRes)
    {
        // Despite its name, colorRes arrives here as a resolved color value: addTrackPolyline
        // passes the result of getColor, not a resource id.
        return map.addPolyline(new PolylineOptions()
            .addAll(coordinates)
            .width(14)
            .color(colorRes)
            .jointType(2)
            .startCap(new RoundCap())
            .endCap(new RoundCap()));
    }

    /**
     * Adds a polyline to the map
     * @param context Current context
     * @param map Current map
     * @param track Geo track with coordinates
     * @return Polyline object
     */
    public static Polyline addTrackPolyline(Context context, GoogleMap map, ProfileGeoTrack track)
    {
        int colorRes;
        // Only TYPE_WALKING and TYPE_DRIVING get their own color; any other type falls through to
        // otherColorRes. A null track.trackState throws NullPointerException, because switching on a
        // null enum fails in Java.
        switch (track.trackState)
        {
            case TYPE_WALKING:
                colorRes = internetColorRes; break;
            case TYPE_DRIVING:
                colorRes = geoColorRes; break;
            default:
                colorRes = otherColorRes; break;
        }
        return addPolyline(context, map, toTrackLatLngs(track.track),
                context.getResources().getColor(colorRes));
    }

    /**
     * Adds a label marker to the map with the given text as a badge
     * @param context Current context
     * @param map Current map
     * @param position Position of the marker
     * @param labelText Text of the marker
     * @return Marker
     */
    public static Marker addLabelMarker(Context context, GoogleMap map, LatLng position,
                                        String labelText)
    {
        // A null label is replaced with the no_activity string, so a badge is never built from
        // null text. An empty string is kept as it is.
        if (labelText == null)
        {
            labelText = context.getResources().getString(R.string.no_activity);
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.anchor(0, 0);
        markerOptions.icon(createBadge(context, labelText, R.drawable.parent_ic_timeline_marker));
        markerOptions.zIndex(1);

        return map.addMarker(markerOptions);
    }

    /**
     * Adds a track marker to the map
     * @param context Current context
     * @param map Current map
     * @param track Geo track with coordinates and label
     * @return Marker
     */
    public static Marker addTrackMarker(Context context, GoogleMap map, ProfileGeoTrack track)
    {
        // Returns null and adds nothing when the track has no position, so callers must check the
        // result. A null label is still accepted, because addLabelMarker substitutes a default.
        Marker marker = null;
        if (track.location != null)
        {
            marker = addLabelMarker(context, map, geoPositionToLatLng(track.location), track.locationName);
        }
        return marker;
    }

    /**
     * Adds a location marker to the map
     * @param context Current context
     * @param map Current map
     * @param loc Geo location with coordinates and label
     * @return Marker
     */
    public static Marker addLocationMarker(Context context, GoogleMap map,
                                           ProfileGeoTrackLocation loc)
    {
        // Returns null and adds nothing when the location has no position, so callers must check
        // the result.
        Marker marker = null;
        if (loc.location != null)
        {
            marker = addLabelMarker(context, map, geoPositionToLatLng(loc.location), loc.locationName);
        }
        return marker;
    }

    /**
     * Adds a polygon to the map
     * @param context Current context
     * @param googleMap Current map
     * @param rule Geo rule with coordinates and properties
     * @return Draggable polygon
     */
    public static DraggablePolygon addRulePolygon(Context context, GoogleMap googleMap,
                                                  ProfileGeoRule rule)
    {
        // The center and start markers always use the fixed geo color, while fill and stroke are
        // random on every call. Drawing the same rule twice therefore gives different colors.
        Resources resources = context.getResources();
        Bitmap centerBitmap = ViewHelper.createCircleBitmap(
                resources.getDimensionPixelSize(R.dimen.parent_geo_edit_center_icon_size), 0,
                resources.getColor(R.color.parent_bg_dashboard_geo_dark));
        Bitmap startBitmap = ViewHelper.createCircleBitmap(
                resources.getDimensionPixelSize(R.dimen.parent_geo_edit_radius_icon_size), 0,
                resources.getColor(R.color.parent_bg_dashboard_geo_dark));
        BitmapDescriptor markerDragBitmapDescriptor = createZoneBadge(context, rule.name,
                DomainHelper.getGeoIconRes(context, rule.type));
        BitmapDescriptor markerCenterBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(centerBitmap);
        BitmapDescriptor markerStartBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(startBitmap);

        int[] colors = createRandomColors();
        // The rule area's coordinates are stored as [longitude, latitude] and are converted
        // through toLatLngs.
        DraggablePolygon polygon = new DraggablePolygon(googleMap,
                toLatLngs(rule.polygon.getFirstRing()),
                colors[0], // fill
                colors[1], // stroke
                resources.getDimension(R.dimen.parent_geo_edit_stroke_width),
                markerDragBitmapDescriptor, // drag point badge
                markerCenterBitmapDescriptor, // center bitmap
                markerStartBitmapDescriptor); // start bitmap
        polygon.setId(rule.ruleId);
        polygon.setAnchor(0.8f, 0.5f);
        return polygon;
    }

    /**
     * Creates coordinate list with [longitude, latitude] order
     * @param point Point to create coordinates from
     * @return Coordinate list
     */
    public static List<Double> toCoordinates(LatLng point)
    {
        // Coordinates are written longitude first, the reverse of LatLng, so that toLatLng can
        // read them back. For example, LatLng(48.85, 2.35) becomes [2.35, 48.85]. A null point
        // gives null, not an empty list.
        if (point != null)
        {
            List<Double> coord = new ArrayList<>(2);
            coord.add(point.longitude);
            coord.add(point.latitude);
            return coord;
        }
        return null;
    }

    /**
     * Converts coordinates to LatLng object
     * @param coordinates This list should contain longitude first, latitude second
     * @return LatLng object
     */
    public static LatLng toLatLng(List<Double> coordinates)
    {
        LatLng latLng;
        if (LibraryHelper.isEmpty(coordinates))
        {
            latLng = null;
        }
        else
        {
            // Index 1 is read as latitude and index 0 as longitude, so the input must be
            // [longitude, latitude]. For example, [13.4, 52.5] becomes LatLng(52.5, 13.4). A null
            // or empty list gives null, and a one-element list throws IndexOutOfBoundsException.
            latLng = new LatLng(coordinates.get(1), coordinates.get(0));
        }
        return latLng;
    }

    /**
     * Converts GeoPosition
     * @param geoPosition Position to convert
     * @return LatLng object
     */
    public static LatLng geoPositionToLatLng(GeoPosition geoPosition)
    {
        // geoPosition must be non-null, and its coordinates are read in [longitude, latitude]
        // order.
        return toLatLng(geoPosition.coordinates);
    }

    /**
     * Converts GeoTrackPosition
     * @param trackPosition Position to convert
     * @return LatLng object
     */
    public static LatLng trackPositionToLatLng(GeoTrackPosition trackPosition)
    {
        // The values are packed longitude first to match the order toLatLng expects. Swapping them
        // here would place every track point with its latitude and longitude exchanged.
        return toLatLng(Arrays.asList(trackPosition.lng, trackPosition.lat));
    }

    /**
     * Generate colors for the polygon
     * @return color values
     */
    public static int[] createRandomColors()
    {
        // A new Random is created on each call, so every polygon gets its own color. nextInt(256)
        // gives 0 to 255 inclusive for each channel.
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);

        // Construct colors with the desired opacity
        int fillColor = Color.argb(255, red, green, blue);
        // The stroke keeps the same RGB at alpha 102, which is 40% of 255. For example, red 200,
        // green 16 and blue 64 give a fill of 0xFFC81040 and a stroke of 0x66C81040.
        int strokeColor = Color.argb(102, red, green, blue);

        return new int[] {fillColor, strokeColor};
    }

    /**
     * Creates a custom bitmap descriptor with the view
     * @param context Context for creating
     * @param text Text to add to view
     * @param customView View to add to the icon
     * @return BitmapDescriptor object
     */
    private static BitmapDescriptor createBadgeDescriptor(Context context, String text, View customView)
    {
        // Create a custom view to use as the marker icon
        IconGenerator iconGenerator = new IconGenerator(context);
        // The background and the content view must both be set before makeIcon, because makeIcon
        // renders whatever the generator holds at that moment.
        iconGenerator.setBackground(ContextCompat.getDrawable(context, R.drawable.parent_bg_badge));
        iconGenerator.setContentView(customView);

        // Set additional properties
        iconGenerator.setTextAppearance(R.style.ParentTheme_Design_TextView_Dark);

        // Convert the view to a bitmap descriptor
        Bitmap bitmap = iconGenerator.makeIcon(text);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Creates a custom bitmap descriptor from a view for a zone badge
     * @param context Context for creating
     * @param labelText Text for the badge
     * @param iconResourceId Icon for the badge
     * @return BitmapDescriptor object
     */
    public static BitmapDescriptor createZoneBadge(Context context, String labelText, int iconResourceId)
    {
        // Create a custom view to use as the marker icon
        View customView = LayoutInflater.from(context)
                .inflate(R.layout.parent_view_map_zone_badge, null, false);
        // The zone badge layout must contain an ImageView with id amu_image; otherwise
        // findViewById returns null and setImageResource throws.
        ImageView imageView = customView.findViewById(R.id.amu_image);
        imageView.setImageResource(iconResourceId);
        return createBadgeDescriptor(context, labelText, customView);
    }

    /**
     * Creates a custom bitmap descriptor from a view for a badge
     * @param context Context for creating
     * @param labelText Text for the badge
     * @param iconResourceId Icon for the badge
     * @return BitmapDescriptor object
     */
    public static BitmapDescriptor createBadge(Context context, String labelText, int iconResourceId)
    {
        // Create a custom view to use as the marker icon
        View customView = LayoutInflater.from(context)
                .inflate(R.layout.parent_view_map_badge, null, false);
        // createBadge and createBitmapBadge inflate the same layout and differ only in how the
        // icon is set. Zone badges use their own layout.
        ImageView imageView = customView.findViewById(R.id.amu_image);
        imageView.setImageResource(iconResourceId);
        return createBadgeDescriptor(context, labelText, customView);
    }

    /**
     * Creates a custom bitmap descriptor from a view for a badge
     * @param context Context for creating
     * @param labelText Text for the badge
     * @param iconBitmap Bitmap for the badge
     * @return BitmapDescriptor object
     */
    public static BitmapDescriptor createBitmapBadge(Context context, String labelText, Bitmap iconBitmap)
    {
        // Create a custom view to use as the marker icon
        View customView = LayoutInflater.from(context)
                .inflate(R.layout.parent_view_map_badge, null, false);
        ImageView imageView = customView.findViewById(R.id.amu_image);
        imageView.setImageBitmap(iconBitmap);
        return createBadgeDescriptor(context, labelText, customView);
    }
}
