/*
 * Shows one day's geo tracks on a map, with stays as markers and journeys as polylines, and lets
 * the user pick the day from a calendar that takes the place of the tabs in the app bar. The
 * TimelineDayViewModel supplies the date and the day tracks. The tracks are paired with a local
 * map-ready flag so nothing is drawn before onMapReady, and each delivery moves the calendar,
 * rebinds the pager and redraws the map. sheetExpanded records whether the calendar is open; the
 * title, the back key and toggleSheet all read it, and the back key and toggleSheet close the
 * calendar before any sheet handling.
 */
package net.bratelor.parent.scenes.timeline.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.bratelor.api.parent.models.ProfileGeoTrack;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.timeline.TimelineHelper;
import net.bratelor.parent.scenes.timeline.adapters.TimelineDayAdapter;
import net.bratelor.parent.scenes.timeline.viewmodels.TimelineDayViewModel;
import net.bratelor.parent.scenes.timeline.views.BottomSheetBehaviorExt;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;
import net.bratelor.parent.utils.helpers.MapHelper;

public class TimelineDayFragment extends TimelineGenericFragmentExt {

    private TimelineDayViewModel viewModel;

    private ViewGroup tabsContainer;
    private CalendarView calendarView;
    private FrameLayout calendarViewFrame;
    private ViewPager2 mainForm2;
    private TimelineDayAdapter adapter;

    /**
     * True while the calendar panel is shown instead of the tabs. It starts false and is only ever
     * set to its own negation, so getValue is never null. Picking a date, the back key and a map
     * tap (through toggleSheet) all close it again.
     */
    private final MutableLiveData<Boolean> sheetExpanded = new MutableLiveData<>(false);
    /**
     * Turns true in onMapReady; the day tracks reach onDayDataLoaded only after that, because
     * drawing needs the map.
     */
    private final MutableLiveData<Boolean> mapReady = new MutableLiveData<>(false);

    /**
     * Shapes drawn for the current day. clearMap empties them before each redraw, and the
     * polylines are what the camera is fitted to.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    /**
     * Filter predicate for the paired stream: the map-ready flag.
     */
    private static Boolean selectBoolean(Pair<Pair<List<ProfileGeoTrack>, Date>, Boolean> pair) {
        return pair.second;
    }

    private static Pair<List<ProfileGeoTrack>, Date> selectInnerPair(Pair<Pair<List<ProfileGeoTrack>, Date>, Boolean> pair) {
        return pair.first;
    }

    /**
     * Reached only once the map is ready. Moves the calendar to the loaded day, rebinds the pager
     * pages and redraws the map.
     */
    private void onDayDataLoaded(Pair<List<ProfileGeoTrack>, Date> pair) {
        List<ProfileGeoTrack> tracks = pair.first;
        Date date = pair.second;
        calendarView.setDate(date.getTime());
        adapter.notifyDataSetChanged();
        drawTracks(tracks);
    }

    public static TimelineDayFragment newInstance(Bundle arguments) {
        TimelineDayFragment fragment = new TimelineDayFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A stay becomes a marker and any other track with points becomes a polyline, so a moving
     * track with an empty point list draws nothing. A marker that is null, or that sits at a
     * position already in the list, is not tracked, though an added one stays on the map.
     */
    private void drawTracks(List<ProfileGeoTrack> tracks) {
        clearMap();
        if (!LibraryHelper.isCollectionEmpty(tracks)) {
            for (ProfileGeoTrack loc : tracks) {
                if (TimelineHelper.isStayingTrack(loc)) {
                    Marker m = MapHelper.addTrackMarker(requireActivity(), map, loc);
                    if (!containsMarker(markers, m)) {
                        markers.add(m);
                    }
                } else if (!LibraryHelper.isCollectionEmpty(loc.track)) {
                    polylines.add(MapHelper.addTrackPolyline(requireActivity(), map, loc));
                }
            }
            // Only polylines set the camera, so a day made of stays alone leaves the view where it
            // was.
            fitToPolylines(polylines);
        }
    }

    /**
     * Does nothing unless this tab is the one shown, since the title view is shared. A past day
     * shows as its date formatted with the pattern here, while today or a missing date shows the
     * generic day title; the open or closed calendar state is passed into the title text too.
     */
    private void updateTitle(boolean active, boolean expanded, Date date) {
        if (active) {
            setTitleClickable(true);
            String group = date != null && !DateHelper.isTodayDate(date) ? StringHelper.formatDateWithPattern(date, "MMMM d, yyyy") : getStringSafe(R.string.parent_timeline_fragment_title_day);
            setTitleText(TimelineHelper.getActivityTitle(requireContext(), group, expanded));
        }
    }

    private void toggleSheetExpanded() {
        MutableLiveData<Boolean> ld = this.sheetExpanded;
        ld.setValue(!ld.getValue());
    }

    private void onToggleClick(View v) {
        toggleSheetExpanded();
    }

    /**
     * CalendarView reports a zero-based month, which is also what Calendar.MONTH takes, so the
     * third month arrives as 2 and is set unchanged. The time of day stays the current one.
     * Picking a day also closes the calendar.
     */
    private void onDateSelected(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        viewModel.setDate(calendar.getTime());
        toggleSheetExpanded();
    }

    private void onDateStateChanged(Pair<Date, Boolean> pair) {
        Date date = pair.first;
        boolean expanded = pair.second;
        updateTitle(this.userVisible, expanded, date);
    }

    /**
     * Opening the calendar collapses the sheet and swaps the tabs for the calendar. Closing it
     * hides the calendar and brings the tabs back, leaving the sheet state as it is.
     */
    private void updateSheetVisibility(Boolean v) {
        if (v) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            calendarViewFrame.setVisibility(View.VISIBLE);
            tabsContainer.setVisibility(View.GONE);
        } else {
            calendarViewFrame.setVisibility(View.GONE);
            tabsContainer.setVisibility(View.VISIBLE);
        }
    }

    // ------------------------------------------------------------------------
    // Fragment Overrides
    // ------------------------------------------------------------------------

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // With the calendar open, back closes it instead of moving the sheet.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && sheetExpanded.getValue()) {
            toggleSheetExpanded();
            return true;
        }
        return super.onKeyPressed(keyCode, event);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.parent_fragment_timeline_day, container, false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // super.onRefresh has already cleared the map and, through the clearMap override here, the
        // marker and polyline lists before the tracks load again.
        this.viewModel.loadTracks();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void clearMap() {
        super.clearMap();
        if (!LibraryHelper.isCollectionEmpty(markers)) {
            markers.clear();
        }
        if (!LibraryHelper.isCollectionEmpty(polylines)) {
            polylines.clear();
        }
    }

    @Override
    protected void observeData() {
        // The date and calendar state feed the title, the calendar flag drives the panel swap, and
        // the day tracks are held back until the map is ready.
        viewModel.getResponseData().observe(getViewLifecycleOwner(), this::applyLoadingState);

        TransformationsExt.zipPairNonNull(viewModel.getDateLiveData(), sheetExpanded)
                .observe(getViewLifecycleOwner(), this::onDateStateChanged);

        sheetExpanded.observe(getViewLifecycleOwner(), this::updateSheetVisibility);

        TransformationsExt.map(
                TransformationsExt.filter(
                        TransformationsExt.zipPairNonNull(viewModel.getDayTracks(), mapReady), TimelineDayFragment::selectBoolean),
                TimelineDayFragment::selectInnerPair)
                .observe(getViewLifecycleOwner(), this::onDayDataLoaded);
    }

    @Override
    protected void toggleSheet() {
        // A map tap or a back press on a hidden sheet closes an open calendar first, rather than
        // hiding or showing the sheet.
        if (this.sheetExpanded.getValue()) {
            toggleSheetExpanded();
        } else {
            super.toggleSheet();
        }
    }

    // ------------------------------------------------------------------------
    // LifeCycle
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so TimelineDayListFragment, which asks for the same class from
        // the same activity, gets this instance and sees the same day and tracks.
        this.viewModel = new ViewModelProvider(requireActivity(), new StateActivityViewModelFactoryExt()).get(TimelineDayViewModel.class);
        this.viewModel.attachFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = requireActivity();
        this.titleView.setOnClickListener(this::onToggleClick);

        // The calendar and the tabs are looked up in the activity layout, not in this fragment's
        // view.
        this.calendarViewFrame = activity.findViewById(R.id.calendar_view_frame);
        this.calendarView = activity.findViewById(R.id.calendar_view);
        // No day after the current moment can be picked.
        this.calendarView.setMaxDate(new Date().getTime());
        this.calendarView.setOnDateChangeListener(this::onDateSelected);

        this.tabsContainer = activity.findViewById(R.id.tabs);
        this.mainForm2 = view.findViewById(R.id.main_form);
        this.adapter = new TimelineDayAdapter(this, requireActivity());
        this.mainForm2.setAdapter(adapter);

        // Refit the map to the day's routes once the sheet settles
        this.bottomSheet.addBottomSheetCallback(new BottomSheetBehaviorExt.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED
                        || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    fitToPolylines(TimelineDayFragment.this.polylines);
                }
            }
        });

        // Sets the title once its view exists, because the visibility hint may have arrived before
        // titleView was found.
        updateTitle(this.userVisible, this.sheetExpanded.getValue(), this.viewModel.getDate());
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Releases any day tracks that loaded before the map was available.
        this.mapReady.setValue(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super has just stored the flag in userVisible, which the title check reads.
        if (isActivityAlive()) {
            updateTitle(this.userVisible, this.sheetExpanded.getValue(), this.viewModel.getDate());
        }
    }
}
