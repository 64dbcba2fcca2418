package net.bratelor.parent.fragments.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.welberio.mapszone.models.DraggableCircle;
import com.welberio.mapszone.models.DraggablePolygon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileGeoRuleCreateEvent;
import net.bratelor.api.parent.events.ProfileGeoRuleUpdateEvent;
import net.bratelor.api.parent.events.ProfileGeoRulesEvent;
import net.bratelor.api.parent.models.Polygon;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.api.parent.wrappers.ProfileGeoRulesWrapper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.bus.events.GeoMapEvent;
import net.bratelor.parent.bus.events.GeoRuleRemoveEvent;
import net.bratelor.parent.fragments.dialog.GeoZoneCreateDialogFragment;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;
import net.bratelor.parent.utils.helpers.MapHelper;

/**
 * The map of one profile: where the child was last seen and the profile's geo zones. A zone is
 * created or edited as a draggable circle (the center moves it, the perimeter marker resizes it);
 * saving asks for its name and type and sends the circle's outline as the rule's polygon.
 * "arg_type" "TYPE_CREATE" starts a new zone as soon as the map is ready.
 */
public class GeoMapFragment
    extends GenericFragmentExt
    implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener,
    GeoZoneCreateDialogFragment.GeoDialogListener
{
    /**
     * selected profile
     */
    private long profileId;
    /**
     * "TYPE_SHOW" or "TYPE_CREATE"
     */
    private String type;
    /**
     * Null until onMapReady
     */
    private GoogleMap map;
    /**
     * adds a zone, or saves the zone being edited
     */
    private FloatingActionButton fab;
    /**
     * the profile's geo rules, as last loaded
     */
    private final List<ProfileGeoRule> rules = new ArrayList<>();
    /**
     * the rules drawn on the map
     */
    private final List<DraggablePolygon> zones = new ArrayList<>();
    /**
     * the zone being created or edited, null otherwise
     */
    private DraggableCircle editedZone;
    /**
     * the rule being edited, null while a new zone is created
     */
    private ProfileGeoRule editedRule;
    /**
     * a zone asked for before the map was ready
     */
    private boolean zonePending;
    private ProfileGeoRule pendingRule;
    /**
     * Allows to perform CRUD operations on the data, cached or network
     */
    private final DataRepository repository;

// ------------------------------ CONSTRUCTORS ------------------------------

    public GeoMapFragment()
    {
        repository = new UserDataRepository(new UserDataStoreFactory());
    }

// -------------------------- STATIC METHODS --------------------------

    /**
     * Creates a new instance of the fragment, including passed arguments
     *
     * @param args - bundle with arguments
     * @return - new instance of the fragment
     */
    public static GeoMapFragment newInstance(Bundle args)
    {
        GeoMapFragment fragment = new GeoMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        final View layout = inflater.inflate(R.layout.parent_fragment_geo_map, container, false);
        fab = layout.findViewById(R.id.geo_map_fab);
        fab.setOnClickListener(this::onFabClicked);
        return layout;
    }

    @Override
    protected void checkNetwork()
    {
        super.checkNetwork();

        final Map<String, String> params = new HashMap<>();
        params.put("profile", String.valueOf(profileId));
        BusProvider.getMainBus().post(new ProfileGeoRulesEvent(params));
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap)
    {
        map = googleMap;
        map.setOnMarkerDragListener(this);

        // the child's last known position
        final Profile profile = repository.getProfile(profileId);
        if (profile != null && profile.geoPosition != null) {
            final LatLng position = MapHelper.geoPositionToLatLng(profile.geoPosition);
            MapHelper.addLabelMarker(requireActivity(), map, position, profile.name);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ParentData.MAP_ZOOM_LEVEL));
        }

        drawZones();
        if (zonePending || TextUtils.equals(type, "TYPE_CREATE")) {
            startZone(pendingRule);
        }
        checkNetwork();
    }

    /**
     * Draws every rule again; the rule being edited stays hidden behind its circle.
     */
    private void drawZones()
    {
        if (map == null) {
            return;
        }
        for (DraggablePolygon zone : zones) {
            zone.remove();
        }
        zones.clear();
        for (ProfileGeoRule rule : rules) {
            if (rule.polygon == null || LibraryHelper.isCollectionEmpty(rule.polygon.getFirstRing())) {
                continue;
            }
            final DraggablePolygon zone = MapHelper.addRulePolygon(requireActivity(), map, rule);
            zone.setVisible(editedRule == null || !rule.ruleId.equals(editedRule.ruleId));
            zones.add(zone);
        }
    }

    private DraggablePolygon findZone(long ruleId)
    {
        for (DraggablePolygon zone : zones) {
            if (zone.getId() == ruleId) {
                return zone;
            }
        }
        return null;
    }

    /**
     * Starts a new zone at the camera's center (rule null) or the edit of a rule's zone.
     */
    private void startZone(ProfileGeoRule rule)
    {
        if (map == null) {
            zonePending = true;
            pendingRule = rule;
            return;
        }
        zonePending = false;
        pendingRule = null;
        cancelZone();

        editedRule = rule;
        final DraggablePolygon zone = rule != null ? findZone(rule.ruleId) : null;
        if (zone != null) {
            editedZone = MapHelper.createDefaultCircle(requireActivity(), map, zone.getCenter(), zone.getSize());
            zone.setVisible(false);
        }
        else {
            editedZone = MapHelper.createDefaultCircle(requireActivity(), map, map.getCameraPosition().target,
                getResources().getInteger(R.integer.parent_geo_zone_radius));
        }
        editedZone.highlight();
        map.animateCamera(CameraUpdateFactory.newLatLng(editedZone.getCenter()));
        fab.setImageResource(android.R.drawable.ic_menu_save);
    }

    /**
     * Drops the zone being edited and shows its rule again.
     */
    private void cancelZone()
    {
        if (editedZone != null) {
            editedZone.remove();
            editedZone = null;
        }
        if (editedRule != null) {
            final DraggablePolygon zone = findZone(editedRule.ruleId);
            if (zone != null) {
                zone.setVisible(true);
            }
            editedRule = null;
        }
        fab.setImageResource(R.drawable.parent_ic_plus);
    }

    private void onFabClicked(View view)
    {
        if (editedZone == null) {
            startZone(null);
            return;
        }

        // names in use by the other zones
        final ArrayList<String> labels = new ArrayList<>();
        for (ProfileGeoRule rule : rules) {
            if (editedRule == null || !rule.ruleId.equals(editedRule.ruleId)) {
                labels.add(rule.name);
            }
        }
        final GeoZoneCreateDialogFragment dialog = editedRule == null
            ? GeoZoneCreateDialogFragment.newInstance(this, labels)
            : GeoZoneCreateDialogFragment.newInstanceWithDetails(this, labels, editedRule.type, editedRule.name);
        dialog.show(getChildFragmentManager(), "GeoZoneCreateDialogFragment");
    }

    @Override
    public void onCancelled()
    {
        // the zone stays in edit
    }

    /**
     * Sends the zone: its outline becomes the rule's polygon. The map shows it once the server
     * answers with the saved rule.
     */
    @Override
    public void onZoneSaved(String type, String name, boolean isNew)
    {
        if (editedZone == null) {
            return;
        }
        final ProfileGeoRule rule = editedRule != null ? editedRule : new ProfileGeoRule();
        rule.profileId = profileId;
        rule.name = name;
        rule.type = type;
        if (rule.polygon == null) {
            rule.polygon = new Polygon();
        }
        rule.polygon.setRing(MapHelper.toCoordinateLists(editedZone.getPoints()));

        if (editedRule == null) {
            BusProvider.getMainBus().post(new ProfileGeoRuleCreateEvent(rule));
        }
        else {
            BusProvider.getMainBus().post(new ProfileGeoRuleUpdateEvent(rule.ruleId, rule));
        }
        cancelZone();
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event)
    {
        // back drops the zone being edited
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && editedZone != null) {
            cancelZone();
            return true;
        }
        return super.onKeyPressed(keyCode, event);
    }

    @Override
    public void onMarkerDragStart(Marker marker)
    {
        if (editedZone != null) {
            editedZone.onMarkerDragStart(marker);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker)
    {
        if (editedZone != null) {
            editedZone.onMarkerDrag(marker);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker)
    {
        if (editedZone != null) {
            editedZone.onMarkerDrag(marker);
        }
    }

    @Subscribe
    public void onGeoRulesLoaded(ProfileGeoRulesWrapper response)
    {
        rules.clear();
        rules.addAll(response.results);
        drawZones();
    }

    /**
     * A created or updated rule, as the server saved it
     */
    @Subscribe
    public void onGeoRuleLoaded(ProfileGeoRule rule)
    {
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).ruleId.equals(rule.ruleId)) {
                rules.remove(i);
                break;
            }
        }
        rules.add(rule);
        drawZones();
    }

    /**
     * A rule from the list, or a new zone (no rule)
     */
    @Subscribe
    public void onGeoMapCalled(GeoMapEvent event)
    {
        startZone(event.getRule());
    }

    @Subscribe
    public void onGeoRuleRemoveCalled(GeoRuleRemoveEvent event)
    {
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).ruleId.equals(event.getRule().ruleId)) {
                rules.remove(i);
                break;
            }
        }
        drawZones();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // subscribe to bus updates
        BusProvider.getMainBus().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // unsubscribe from any bus updates
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // get arguments if defined
        Bundle args = getArguments();
        if (args != null) {
            profileId = args.getLong("arg_profile_id");
            type = args.getString("arg_type");
        }

        // the map comes from Google Play services once it is ready
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }
}
