package net.bratelor.parent.fragments.dialog.connected;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileEvent;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.fragments.dialog.connected.GenericConnectedDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.selection.AppsSelectionAdapter;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * A dialog fragment that allows the selection of applications.<br>
 */
public class RulesAppsSelectionFragment extends GenericConnectedDialogFragment<List<Long>> implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    protected AppsSelectionAdapter adapter;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    private Profile profile;

    /**
     * Same role as in the categories dialog: it marks a restore and is cleared in onStart; an
     * empty restored list is still reloaded.
     */
    private boolean restoredState;

    /**
     * Creates a new instance of the fragment
     * @return the fragment instance
     */
    public static RulesAppsSelectionFragment newInstance(final GenericDialogFragment.GenericDialogFragmentCallbacks<List<Long>> callbacks, final Bundle arguments)
    {
        // Callbacks are set on the instance and are not in the arguments, so they do not survive
        // recreation. RulesGenericFragment reattaches them through setCallbacks after a restore.
        RulesAppsSelectionFragment fragment = new RulesAppsSelectionFragment();

        // attach callbacks
        fragment.callbacks = callbacks;

        // store parameters
        fragment.setArguments(arguments);

        return fragment;
    }

    // region Callbacks
    /**
     * Item selected
     * @param position is the position clicked
     */
    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's filtered list, not the list passed in the arguments.
        Application app = (Application) adapter.getItems().get(position);
        if(app != null) {
            adapter.toggleApplication(app);
            adapter.notifyItemChanged(position);
        }
    }
    // endregion

    @Override
    protected View createDialogView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.parent_fragment_generic_connected_dialog, container, false);
    }

    @Override
    protected View decorateView(View view)
    {
        view = super.decorateView(view);

        recyclerView = view.findViewById(R.id.main_form);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a grid layout manager
        layoutManager = new GridLayoutManager(requireActivity(), 3);
        // Three columns per row.
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new AppsSelectionAdapter(requireActivity(), this);

        // specify an adapter
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void checkNetworkConnection()
    {
        // check initial status
        super.checkNetworkConnection();

        // show the loading state
        showLoadingState(ViewModelResponse.LoadingState.LOADING);
        // Requires profile to be set already, from the saved state or the "arg_profile" argument.
        // Otherwise this throws.
        ProfileEvent event = new ProfileEvent(profile.id);
        BusProvider.getMainBus().post(event);
    }

    @Override
    protected void notifyResult(List<Long> value)
    {
        super.notifyResult(adapter.getSelectedIds());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // get arguments
        Bundle bundle = getArguments();

        // check if we are restoring the state
        if(savedInstanceState != null) {
            // get profile
            profile = (Profile)savedInstanceState.getSerializable("arg_profile");
            // get selected ids
            List<Long> selectedIds = (List<Long>) savedInstanceState.getSerializable("arg_apps_list");
            // get apps
            List<Application> apps = (List<Application>) savedInstanceState.getSerializable("arg_domains_list");
            // set the ids
            adapter.setSelectedIds(selectedIds);
            // filter apps
            filterApps(apps);
            // update loading state
            if(adapter.isEmpty()) {
                showLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
            // we have restored the state (an empty list still needs a reload)
            restoredState = !adapter.isEmpty();

        } else if(bundle != null) {
            // get profile
            profile = (Profile)bundle.getSerializable("arg_profile");
            // get selected ids
            List<Long> selectedIds = (List<Long>) bundle.getSerializable("arg_apps_list");
            // get apps
            List<Application> apps = (List<Application>) bundle.getSerializable("arg_domains_list");
            // set the ids
            adapter.setSelectedIds(selectedIds);
            // filter apps
            filterApps(apps);
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
    }

    /**
     * Handler for the {@link Profile} posted on a successful load of the profile
     * @param event is the event
     */
    @Subscribe
    public void onProfileLoaded(Profile event)
    {
        // The loaded profile replaces the passed one, so a later save stores the newer profile.
        profile = event;
        // If the loaded profile has no applications, filterApps returns early and the previously
        // shown items remain.
        filterApps(event.applications);
        updateLoadingState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // store the profile
        outState.putSerializable("arg_profile", profile);

        // store the selected apps
        outState.putSerializable("arg_apps_list", (Serializable)adapter.getSelectedIds());

        // store the listed applications
        outState.putSerializable("arg_domains_list", (Serializable)adapter.getItems());
    }

    @Override
    public void onStart() {
        super.onStart();

        // subscribe to the bus
        BusProvider.getMainBus().register(this);

        // check additional status
        if(restoredState) {
            restoredState = false;
        } else if(adapter.isEmpty()) {
            checkNetworkConnection();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // unsubscribe from the bus
        BusProvider.getMainBus().unregister(this);
    }

    private void updateLoadingState() {
        // An empty list after a load is shown as the ERROR state.
        if(adapter.isEmpty()) showLoadingState(ViewModelResponse.LoadingState.ERROR);
        else showLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    /**
     * Filters the received items, based on what is currently tracked
     * @param apps is the list to be filtered
     */
    private void filterApps(final List<Application> apps)
    {
        // A null or empty input leaves the adapter's current items as they are, rather than
        // clearing them.
        if(LibraryHelper.isCollectionEmpty(apps)) return;

        List<Application> filteredApplications = new ArrayList<>();

        // loop the installed apps and add the valid ones
        for(Application app: apps) {
            // Only apps that ParentHelper reports as tracked are offered for selection.
            if(ParentHelper.isAppTracked(app)) filteredApplications.add(app);
        }

        adapter.setItems(filteredApplications);
    }

    @Override
    public void onMenuItemClick(int position, int buttonId)
    {
        onItemClick(position);
    }
}
