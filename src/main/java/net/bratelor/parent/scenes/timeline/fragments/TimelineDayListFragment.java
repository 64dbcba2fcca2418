/*
 * Lists the selected day's tracks in a RecyclerView and shows a hint dialog about the timeline. It
 * takes TimelineDayViewModel from the activity, so it shares the day data with
 * TimelineDayFragment, and it rebinds the whole list whenever the day tracks change. The hint
 * comes up in onStart until the user ticks its do-not-show box, which onDoNotShowChanged saves in
 * ParentData.
 */
package net.bratelor.parent.scenes.timeline.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import net.bratelor.api.parent.models.ProfileGeoTrack;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.fragments.dialog.HintDialogFragment;
import net.bratelor.parent.scenes.timeline.adapters.TimelineDayListAdapter;
import net.bratelor.parent.scenes.timeline.viewmodels.TimelineDayViewModel;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;

public class TimelineDayListFragment extends GenericFragmentExt implements HintDialogFragment.HintDialogListener {

    private TimelineDayViewModel viewModel;
    private RecyclerView recyclerView;
    private TimelineDayListAdapter adapter;

    /**
     * The pair itself is not read; any change triggers a full rebind of the list.
     */
    private void onDaysChanged(Pair<List<ProfileGeoTrack>, Date> pair) {
        this.adapter.notifyDataSetChanged();
    }

    public static TimelineDayListFragment newInstance(Bundle bundle) {
        TimelineDayListFragment fragment = new TimelineDayListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.parent_fragment_timeline_day_list, container, false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Only rebinds the rows; it does not ask the ViewModel to load anything.
        this.adapter.notifyDataSetChanged();
    }

    protected void observeDays() {
        // Bound to the view lifecycle, so the observer goes away with the view and is added again
        // on each onViewCreated.
        this.viewModel.getDayTracks().observe(getViewLifecycleOwner(), this::onDaysChanged);
    }

    @Override
    public void onDoNotShowChanged(boolean isChecked) {
        ParentData.INSTANCE.setNotShowTimelineHint(isChecked);
    }

    // ------------------------------------------------------------------------
    // LifeCycle
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same activity-scoped instance that TimelineDayFragment gets, though this fragment does
        // not attach itself to it.
        this.viewModel = new ViewModelProvider(requireActivity(), new StateActivityViewModelFactoryExt()).get(TimelineDayViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown on every start, unless already showing, until "do not show" is ticked, which
        // onDoNotShowChanged stores. The child fragment manager ties the dialog to this fragment;
        // a dialog kept through recreation is pointed back at it.
        final HintDialogFragment hint = (HintDialogFragment) getChildFragmentManager().findFragmentByTag("HintDialogFragment");
        if (hint != null) {
            hint.setCallbacks(this);
        } else if (!ParentData.INSTANCE.getNotShowTimelineHint() && isActivityAlive()) {
            Bundle arguments = new Bundle();
            // The dialog gets no negative button and carries the first-use message.
            arguments.putBoolean("arg_is_fragment", true);
            arguments.putBoolean("arg_negative_button", false);
            arguments.putString("arg_message", getStringSafe(R.string.parent_timeline_first_use_notification));
            HintDialogFragment.newInstance(this, arguments).show(getChildFragmentManager(), "HintDialogFragment");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.main_form_list);

        // The list's own size may change with its content, so it is measured again when items
        // change.
        this.recyclerView.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setItemPrefetchEnabled(false);

        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.adapter = new TimelineDayListAdapter(requireContext(), requireActivity());
        this.recyclerView.setAdapter(adapter);

        // Observation starts after the adapter is set, so onDaysChanged always has an adapter to
        // notify.
        observeDays();
    }
}
