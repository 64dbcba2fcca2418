/*
 * Shows a list of places beside a map with one marker per place. The ViewModel is scoped to this
 * fragment. Its locations are paired with a map-ready flag so markers are drawn only after
 * onMapReady, and each new list rebinds the adapter, clears the map and redraws the markers before
 * the camera is fitted to them. The toolbar title becomes the places title only while this tab is
 * the visible one, and unlike the day tab it is not clickable.
 */
package net.bratelor.parent.scenes.timeline.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.ProfileGeoTrackLocation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.timeline.adapters.TimelinePlacesAdapter;
import net.bratelor.parent.scenes.timeline.viewmodels.TimelinePlacesViewModel;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;
import net.bratelor.parent.utils.helpers.MapHelper;

public class TimelinePlacesFragment extends TimelineGenericFragmentExt {

    private TimelinePlacesViewModel viewModel;
    private RecyclerView recyclerView;
    private TimelinePlacesAdapter adapter;

    /**
     * Markers for the current list. clearMap empties them along with the map, and they are what
     * the camera is fitted to.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Set true in onMapReady; holds back the locations until the map exists.
     */
    private final MutableLiveData<Boolean> mapReady = new MutableLiveData<>(false);

    private static Boolean selectBoolean(Pair<List<ProfileGeoTrackLocation>, Boolean> pair) {
        return pair.second;
    }

    private static List<ProfileGeoTrackLocation> selectList(Pair<List<ProfileGeoTrackLocation>, Boolean> pair) {
        return pair.first;
    }

    /**
     * Reached only once the map is ready.
     */
    private void onPlacesChanged(List<ProfileGeoTrackLocation> list) {
        this.adapter.notifyDataSetChanged();
        drawMarkers(list);
    }

    public static TimelinePlacesFragment newInstance(Bundle arguments) {
        TimelinePlacesFragment f = new TimelinePlacesFragment();
        f.setArguments(arguments);
        return f;
    }

    /**
     * A marker that is null, or at a position already tracked, is left out of the list, and the
     * camera fits the tracked ones. An empty list leaves the map cleared and the camera where it
     * was.
     */
    private void drawMarkers(List<ProfileGeoTrackLocation> tracks) {
        clearMap();
        if (!LibraryHelper.isCollectionEmpty(tracks)) {
            for (ProfileGeoTrackLocation location : tracks) {
                Marker m = MapHelper.addLocationMarker(requireActivity(), map, location);
                if (!containsMarker(markers, m)) {
                    markers.add(m);
                }
            }
            fitToMarkers(markers);
        }
    }

    /**
     * No effect while another tab is shown, since the title view is shared.
     */
    private void updateTitle(boolean active) {
        if (active) {
            setTitleClickable(false);
            setTitleText(getString(R.string.parent_timeline_fragment_title_places));
        }
    }

    // ------------------------------------------------------------------------
    // Fragment Overrides
    // ------------------------------------------------------------------------

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.parent_fragment_timeline_places, container, false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // super.onRefresh has already cleared the map and, through the clearMap override here, the
        // marker list.
        this.viewModel.loadLocations();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void clearMap() {
        super.clearMap();
        if (!LibraryHelper.isCollectionEmpty(markers)) {
            markers.clear();
        }
    }

    @Override
    protected void observeData() {
        viewModel.getLocationsResponse().observe(getViewLifecycleOwner(), this::applyLoadingState);

        // The locations are paired with the map flag, filtered on the flag and reduced back to the
        // list.
        TransformationsExt.map(
                TransformationsExt.filter(
                        TransformationsExt.zipPairNonNull(viewModel.getLocationsData(), mapReady), TimelinePlacesFragment::selectBoolean),
                TimelinePlacesFragment::selectList
        ).observe(getViewLifecycleOwner(), this::onPlacesChanged);
    }

    // ------------------------------------------------------------------------
    // LifeCycle
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment rather than the activity, so the places data lasts as long as
        // this tab does.
        this.viewModel = new ViewModelProvider(this, new StateActivityViewModelFactoryExt()).get(TimelinePlacesViewModel.class);
        this.viewModel.attachFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.main_form);

        // The list's own size does not depend on its content, so item changes do not measure the
        // RecyclerView again.
        this.recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setItemPrefetchEnabled(false);

        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.adapter = new TimelinePlacesAdapter(requireContext(), this);
        this.recyclerView.setAdapter(this.adapter);

        // Sets the title once the view exists, in case the visibility hint came earlier.
        updateTitle(this.userVisible);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Releases any locations that arrived before the map.
        this.mapReady.setValue(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super has just updated userVisible, which the title check reads.
        if (isActivityAlive()) {
            updateTitle(this.userVisible);
        }
    }
}
