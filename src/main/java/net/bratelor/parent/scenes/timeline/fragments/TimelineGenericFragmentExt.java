/*
 * Ties the bottom sheet to the activity's collapsing app bar: hiding the sheet lets the toolbar,
 * calendar frame and tabs scroll away and collapses the bar, and showing it again expands the bar.
 * While the sheet is hidden those three views carry the scroll flag. A listener added in
 * resizeBottomSheet clears the flags once the bar is fully expanded, so the header stays fixed,
 * and onDestroyView removes that listener.
 */
package net.bratelor.parent.scenes.timeline.fragments;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.welberio.tablayout.TabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import net.bratelor.parent.R;
import net.bratelor.parent.scenes.timeline.views.AppBarStateChangedListener;

public abstract class TimelineGenericFragmentExt extends TimelineGenericFragment {

    private AppBarStateChangedListener stateChangedListener;

    /**
     * Nothing changes unless all three views are found in the activity layout. SCROLL_FLAG_SCROLL
     * lets a view scroll off with the app bar and 0 keeps it fixed; each set of params is applied
     * back with setLayoutParams so the change takes effect.
     */
    private void setToolbarScrollFlags(boolean set) {
        Activity activity = requireActivity();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        FrameLayout calendarViewFrame = activity.findViewById(R.id.calendar_view_frame);
        TabLayout tabsContainer = activity.findViewById(R.id.tabs);

        if (toolbar != null && calendarViewFrame != null && tabsContainer != null) {
            AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            AppBarLayout.LayoutParams calendarParams = (AppBarLayout.LayoutParams) calendarViewFrame.getLayoutParams();
            AppBarLayout.LayoutParams tabsContainerParams = (AppBarLayout.LayoutParams) tabsContainer.getLayoutParams();

            toolbarParams.setScrollFlags(set ?
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    : 0);
            toolbar.setLayoutParams(toolbarParams);

            calendarParams.setScrollFlags(set ?
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    : 0);
            calendarViewFrame.setLayoutParams(calendarParams);

            tabsContainerParams.setScrollFlags(set ?
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    : 0);
            tabsContainer.setLayoutParams(tabsContainerParams);
        }
    }

    @Override
    protected void resizeBottomSheet() {
        // Called from the base onViewCreated, so this runs for every new view of the fragment.
        super.resizeBottomSheet();

        Activity activity = requireActivity();
        AppBarLayout appBarLayoutView = activity.findViewById(R.id.appbar);

        // Once the app bar is fully expanded again, the flags are cleared so the header stays
        // pinned. The previous listener is replaced on every call.
        if (stateChangedListener != null) {
            appBarLayoutView.removeOnOffsetChangedListener(stateChangedListener);
        }
        stateChangedListener = new AppBarStateChangedListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        setToolbarScrollFlags(false);
                        break;
                }
            }
        };

        appBarLayoutView.addOnOffsetChangedListener(stateChangedListener);
    }

    @Override
    public void onDestroyView() {
        // The app bar belongs to the activity and outlives this view, so the listener is taken off
        // here; left on, it would keep calling into this fragment after its view is gone.
        AppBarLayout appBarLayoutView = requireActivity().findViewById(R.id.appbar);
        if (stateChangedListener != null && appBarLayoutView != null) {
            appBarLayoutView.removeOnOffsetChangedListener(stateChangedListener);
        }
        stateChangedListener = null;
        super.onDestroyView();
    }

    // ------------------------------------------------------------------------
    // Overrides
    // ------------------------------------------------------------------------

    @Override
    protected void toggleSheet() {
        Activity activity = requireActivity();
        AppBarLayout appBarLayoutView = activity.findViewById(R.id.appbar);
        // Showing: the bar expands and the sheet can no longer be hidden.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            appBarLayoutView.setExpanded(true, true);
            bottomSheet.setHideable(false);
        } else {
            // Hiding: the flags go on before the bar collapses, because an app bar only collapses
            // children that carry the scroll flag. The sheet is made hideable before STATE_HIDDEN
            // is requested.
            setToolbarScrollFlags(true);
            appBarLayoutView.setExpanded(false, true);
            bottomSheet.setHideable(true);
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
