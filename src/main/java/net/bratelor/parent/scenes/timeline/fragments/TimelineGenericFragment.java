/*
 * Base for the timeline screens that show a map under a draggable bottom sheet. onViewCreated
 * finds the toolbar title in the activity, opens the sheet half way, sizes it below the app bar,
 * asks for the map asynchronously and then calls the subclass's observeData. The map arrives later
 * in onMapReady, so map stays null until then. Map taps and the back key both drive the sheet
 * through the abstract toggleSheet. The fit helpers move the camera to cover drawn markers or
 * polylines, and userVisible records the pager's visibility hint for subclasses that write the
 * shared title.
 */
package net.bratelor.parent.scenes.timeline.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welberio.mapszone.GeoUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.timeline.views.BottomSheetBehaviorExt;

public abstract class TimelineGenericFragment extends GenericFragmentExt implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Belongs to the activity toolbar and is shared by the timeline tabs; the subclasses here
     * write to it only while userVisible is true.
     */
    protected TextView titleView;
    private View bottomDrawer;
    protected BottomSheetBehaviorExt bottomSheet;

    /**
     * Null until onMapReady; clearMap checks for that.
     */
    protected GoogleMap map;
    protected boolean userVisible;

    // ------------------------------------------------------------------------
    // Fragment Overrides
    // ------------------------------------------------------------------------

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Back steps an expanded sheet down to half and brings a hidden sheet back through
        // toggleSheet. Any other state falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                this.bottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                return true;
            } else if (this.bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                this.toggleSheet();
                return true;
            }
        }
        return super.onKeyPressed(keyCode, event);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Drawn shapes are removed before the data loads again; subclasses also empty their shape
        // lists in clearMap.
        this.clearMap();
    }

    protected void clearMap() {
        if (this.map != null) {
            this.map.clear();
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // The UI controls are set once here; subclasses call this first and then mark their map as
        // ready.
        this.map = googleMap;
        UiSettings settings = this.map.getUiSettings();
        settings.setMapToolbarEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setCompassEnabled(true);
        settings.setZoomControlsEnabled(false);
        this.map.setOnMapClickListener(this);
    }

    protected void resizeBottomSheet() {
        Activity activity = requireActivity();
        AppBarLayout appBarLayoutView = activity.findViewById(R.id.appbar);
        // A MeasureSpec of 0 is UNSPECIFIED, so the app bar reports its natural height even before
        // a layout pass.
        appBarLayoutView.measure(0, 0);
        ViewGroup.LayoutParams layoutParams = this.bottomDrawer.getLayoutParams();
        // The sheet fills the screen below the app bar and the status bar
        int height = ViewHelper.getScreenHeight() - (appBarLayoutView.getMeasuredHeight() + ViewHelper.getStatusBarHeight(requireContext()));
        // For example, a 2000 px screen with a 300 px app bar and an 80 px status bar gives a 1620
        // px sheet.
        layoutParams.height = height;
        bottomDrawer.setLayoutParams(layoutParams);
        bottomSheet.setFitToContents(true);
    }

    /**
     * Animates the camera so every point fits in view with the vertical activity margin as padding
     * on each side; map must already be set.
     */
    private void moveCameraToBounds(List<LatLng> points) {
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        LatLngBounds bounds = GeoUtils.boundsOf(points);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        this.map.animateCamera(cameraUpdate);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        this.toggleSheet();
    }

    /**
     * A null marker counts as contained, so callers skip it. Matching is by position alone, so two
     * markers at the same spot count as one.
     */
    protected boolean containsMarker(List<Marker> markers, Marker v) {
        if (v == null) {
            return true;
        }

        if (!LibraryHelper.isCollectionEmpty(markers)) {
            for (Marker m : markers) {
                if (m.getPosition().equals(v.getPosition())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gathers the points of every polyline into one list so that a single bounds covers them all;
     * an empty list leaves the camera alone.
     */
    protected void fitToPolylines(List<Polyline> polylines) {
        if (!LibraryHelper.isCollectionEmpty(polylines)) {
            List<LatLng> allPoints = new ArrayList<>();
            for (Polyline polyline : polylines) {
                allPoints.addAll(polyline.getPoints());
            }
            moveCameraToBounds(allPoints);
        }
    }

    /**
     * Works like fitToPolylines, using each marker's position as its only point.
     */
    protected void fitToMarkers(List<Marker> markers) {
        if (!LibraryHelper.isCollectionEmpty(markers)) {
            List<LatLng> points = new ArrayList<>();
            for (Marker m : markers) {
                points.add(m.getPosition());
            }
            moveCameraToBounds(points);
        }
    }

    protected abstract void toggleSheet();

    protected void setTitleText(String title) {
        // Both title setters do nothing while titleView has not been found yet.
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    protected void setTitleClickable(boolean clickable) {
        if (this.titleView != null) {
            this.titleView.setClickable(clickable);
            this.titleView.setFocusable(clickable);
        }
    }

    protected abstract void observeData();

    // ------------------------------------------------------------------------
    // LifeCycle
    // ------------------------------------------------------------------------

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = requireActivity();
        this.titleView = activity.findViewById(R.id.toolbar_title);

        this.bottomDrawer = view.findViewById(R.id.bottom_drawer);
        this.bottomSheet = BottomSheetBehaviorExt.from(bottomDrawer);
        // Each new view starts with the sheet half open.
        this.bottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        // Without the map fragment no map callback arrives and map stays null.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        resizeBottomSheet();
        // Runs last, after bottomSheet and the title are set, because the subclass observers use
        // them.
        observeData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored after super, so a subclass override can read it right after calling super.
        this.userVisible = isVisibleToUser;
    }
}
