/*
 * Shows a profile's trackable applications in a three-column grid where each tap toggles a
 * selection, and reports the selected ids through notifyResult. onCreateDialog reads the profile
 * id, the preselected ids and an application list from the saved state or else from the arguments.
 * onStart registers on the main bus and, when the grid is still empty, checkNetworkConnection
 * posts a ProfileEvent; the Profile answer reaches onProfileLoaded only while registered, until
 * onStop. Every list given to the adapter here goes through setFilteredApps, so only apps accepted
 * by ScreenTrackerHelper.isTrackable are shown. The adapter is created in decorateView, and the
 * later steps expect it to exist.
 */
package net.bratelor.parent.screentracker.scenes.capture.fragments.dialog.connected;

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
import net.bratelor.library.fragments.dialog.connected.GenericConnectedDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.scenes.capture.adapters.selection.AppsSelectionAdapter;
import net.bratelor.parent.screentracker.scenes.capture.helpers.ScreenTrackerHelper;

/**
 * Application selection for display rule editor
 */
public class RulesAppsSelectionFragment extends GenericConnectedDialogFragment<List<Long>>
    implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    /*
        Fields
     */

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    protected AppsSelectionAdapter adapter;
    /**
     * Read from the arguments in onCreateDialog; it stays zero when the arguments lack the key,
     * since Bundle.getLong defaults to 0.
     */
    private long profileId;
    /**
     * Last profile received from the bus; it is kept so it can be written to and read back from
     * the saved state.
     */
    private Profile profile;
    /**
     * Set when restored state already held apps, so the next onStart does not fetch again; onStart
     * clears it after one use.
     */
    private boolean skipReload;

    /*
        Helpers
     */

    private void updateLoadingState()
    {
        // An empty grid is shown as the error state, so a profile with no trackable apps looks the
        // same as a failed load.
        if ( adapter.isEmpty() )
        {
            showLoadingState(ViewModelResponse.LoadingState.ERROR);
        } else
        {
            showLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    private void setFilteredApps(final List apps)
    {
        // A null or empty input leaves the current items untouched, while a non-empty input whose
        // apps all fail isTrackable replaces them with an empty list.
        if (!LibraryHelper.isEmpty(apps))
        {
            List<Application> filtered = new ArrayList<>();

            for (Application app: (List<Application>) apps)
            {
                if (ScreenTrackerHelper.isTrackable(app))
                {
                    filtered.add(app);
                }
            }
            adapter.setItems(filtered);
        }
    }

    /*
        Callbacks
     */

    @Override
    public void onMenuItemClick(int objectId, int menuId)
    {
        // The object id is treated as an adapter position.
        onItemClick(objectId);
    }

    @Override
    public void onItemClick(int position)
    {
        // handle selection
        Application app = (Application) adapter.getItems().get(position);
        if (app != null)
        {
            // toggle the selection
            adapter.toggleSelection(app);
            // Only the tapped cell is redrawn; the dialog stays open for more toggles and no
            // result is sent here.
            adapter.notifyItemChanged(position);
        }
    }

    /*
        Overrides
     */

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.screentracker_fragment_generic_connected_dialog, container, false);
    }

    @Override
    protected View decorateView(View view)
    {
        View dialogContent = super.decorateView(view);

        // setup recycler view
        recyclerView = dialogContent.findViewById(R.id.main_form);
        recyclerView.setHasFixedSize(true);
        // create a 3-column layout manager
        layoutManager = new GridLayoutManager(requireActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);
        // init adapter
        adapter = new AppsSelectionAdapter(requireActivity(), this);
        // set adapter
        recyclerView.setAdapter(adapter);
        return dialogContent;
    }

    /**
     * Shows the loading state and asks the bus for the profile; the answer reaches onProfileLoaded
     * only while the fragment is registered between onStart and onStop.
     */
    @Override
    protected void checkNetworkConnection()
    {
        super.checkNetworkConnection();

        // set loading state
        showLoadingState(ViewModelResponse.LoadingState.LOADING);

        // raise event
        BusProvider.getMainBus().post(new ProfileEvent(profileId));
    }

    @Override
    protected void notifyResult(List items)
    {
        // The passed list is ignored; the result sent is the adapter's current selected ids.
        super.notifyResult(adapter.getSelectedIds());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The code below calls the adapter, so decorateView must have run and created it before
        // this point.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // grab the id for the profile of interest
        Bundle args = getArguments();
        if (args != null)
        {
            profileId = args.getLong("arg_profile_id");
        }

        // Restored state takes priority over the arguments, so selections the user changed survive
        // a recreation instead of returning to the initial ones.
        if ( savedInstanceState != null )
        {
            // grab the old profile object
            profile = (Profile) savedInstanceState.getSerializable("arg_profile");

            // grab the old list of selected ids
            List<Long> currentSelection = (List<Long>) savedInstanceState.getSerializable("arg_apps_list");
            // This list was taken from the adapter's items when the state was saved.
            List<Application> apps = (List<Application>) savedInstanceState.getSerializable("arg_domains_list");

            // pre select items
            adapter.setSelectedIds(currentSelection);

            setFilteredApps(apps);

            if ( adapter.isEmpty() )
            {
                showLoadingState(ViewModelResponse.LoadingState.ERROR);
            }

            // skip reloading app list, unless it came back empty
            skipReload = !adapter.isEmpty();
        }
        else if ( args != null )
        {
            // grab the list of selected ids
            List<Long> currentSelection = (List<Long>) args.getSerializable("arg_apps_list");
            // When the arguments hold no apps the grid stays empty, and onStart then fetches the
            // profile.
            List<Application> apps = (List<Application>) args.getSerializable("arg_domains_list");

            // pre select items
            adapter.setSelectedIds(currentSelection);

            setFilteredApps(apps);
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close this dialog; AppSelectionFragment turns this
        // back on.
        setCancelable(false);
    }

    /*
        Events
     */

    @Subscribe
    public void onProfileLoaded(Profile profile)
    {
        // receive profile object of interest with list of application items
        this.profile = profile;

        // initialise adapter with the newly received data
        setFilteredApps(profile.applications);
        // Switches from loading to the response or error state depending on whether any trackable
        // app was kept.
        updateLoadingState();
    }

    /*
        Lifecycle
     */

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // save profile object and selected ids
        outState.putSerializable("arg_profile", profile);
        // Both casts require the adapter to return lists that implement Serializable; otherwise
        // they throw ClassCastException.
        outState.putSerializable("arg_apps_list", (Serializable) adapter.getSelectedIds());
        outState.putSerializable("arg_domains_list", (Serializable) adapter.getItems());
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // register on bus
        BusProvider.getMainBus().register(this);


        // Example: after a recreation that restored 12 apps, skipReload is true, so this start
        // fetches nothing and clears the flag; a later start with the 12 apps still shown also
        // fetches nothing, because the adapter is not empty.
        if ( skipReload )
        {
            // reset flag
            skipReload = false;
        }
        else if (adapter.isEmpty())
        {
            checkNetworkConnection();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Pairs with the registration in onStart, so profile answers are not delivered here while
        // stopped.
        BusProvider.getMainBus().unregister(this);
    }
}
