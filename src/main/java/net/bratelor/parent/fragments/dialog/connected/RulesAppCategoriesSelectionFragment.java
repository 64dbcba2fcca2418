package net.bratelor.parent.fragments.dialog.connected;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.dialog.connected.GenericConnectedDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.selection.AppCategoriesSelectionAdapter;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * A dialog fragment that allows the selection of application categories.<br>
 */
public class RulesAppCategoriesSelectionFragment extends GenericConnectedDialogFragment<List<Long>> implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    private RecyclerView.LayoutManager layoutManager;
    private AppCategoriesSelectionAdapter adapter;
    private RecyclerView recyclerView;

    private Profile profile;

    /**
     * Set only when the dialog state came back from a saved bundle; onStart clears it and skips
     * one network reload so restored items are not fetched again.
     */
    private boolean restoredState;

    // region Callbacks
    /**
     * Item selected
     * @param position is the position clicked
     */
    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter callback, so it indexes the adapter's current list.
        // Null entries are ignored.
        Category app = (Category) adapter.getItems().get(position);
        if(app != null) {
            adapter.toggleCategory(app);
            adapter.notifyDataSetChanged();

            // update the activity menu to reflect the selected item
            requireActivity().supportInvalidateOptionsMenu();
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

        // The restore code in this class calls methods on adapter, so the adapter must be created
        // here before that code runs.
        recyclerView = view.findViewById(R.id.main_form);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        adapter = new AppCategoriesSelectionAdapter(requireActivity(), this);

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
        // The null argument with the ApplicationCategory type asks for application categories. The
        // reply is matched on that same type in onApplicationCategoriesLoaded.
        CategoriesEvent event = new CategoriesEvent(null, GenericApiEvent.EventType.ApplicationCategory);
        BusProvider.getMainBus().post(event);
    }

    @Override
    protected void notifyResult(List<Long> value)
    {
        // The passed value is ignored. The result is always the adapter's current selection.
        super.notifyResult(adapter.getSelectedIds());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // get arguments
        Bundle bundle = getArguments();

        // get passed profile
        if(bundle != null) {
            profile = (Profile)bundle.getSerializable("arg_profile");
        }

        // On recreation both the selection and the list come from the saved bundle, with the same
        // keys written in onSaveInstanceState. The arguments only seed the selection on first
        // creation.
        if (savedInstanceState != null) {
            // get selected ids
            List<Long> selectedIds = (List<Long>) savedInstanceState.getSerializable("arg_categories_list");
            // get domains
            List<Category> domains = (List<Category>) savedInstanceState.getSerializable("arg_domains_list");
            // set the ids
            adapter.setSelectedIds(selectedIds);
            // add items
            adapter.addAll(domains);
            // update loading state
            if(adapter.isEmpty()) showLoadingState(ViewModelResponse.LoadingState.ERROR);

            // we have restored the state (an empty list still needs a reload)
            restoredState = !adapter.isEmpty();
        } else {
            // use the passed arguments
            if (bundle != null) {
                // get selected ids
                List<Long> selectedIds = (List<Long>) bundle.getSerializable("arg_categories_list");
                // set the ids
                adapter.setSelectedIds(selectedIds);
            }
        }

        return dialog;
    }

    /**
     * Handler for the {@link CategoriesWrapper} event posted on a successful load of categories
     * @param event is the event
     */
    @Subscribe
    public void onApplicationCategoriesLoaded(CategoriesWrapper event)
    {
        // Other CategoriesWrapper posts on the shared bus carry other types and must not replace
        // this list.
        if(event.eventType == GenericApiEvent.EventType.ApplicationCategory) {
            // Group-block categories are removed before display, the same filter
            // RulesGenericFragment applies.
            adapter.setItems(DomainHelper.excludeGroupBlockCategories(requireActivity(), event.results));

            // update loading state
            updateLoadingState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back on restore. The casts throw if the adapter's
        // lists are not Serializable.
        super.onSaveInstanceState(outState);

        // store the selected ids
        outState.putSerializable("arg_categories_list", (Serializable)adapter.getSelectedIds());
        // store the categories
        outState.putSerializable("arg_domains_list", (Serializable)adapter.getItems());
    }

    @Override
    public void onStart() {
        // Register before checkNetworkConnection posts the request, so the reply has a subscriber.
        super.onStart();

        // subscribe to the bus
        BusProvider.getMainBus().register(this);

        // check additional status
        if(restoredState) {
            restoredState = false;
        } else if(adapter.isEmpty()) {
            // Only load when nothing is shown yet. A fragment that already has items keeps them
            // across stop/start.
            checkNetworkConnection();
        }
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart. While stopped, bus replies are not handled
        // here.
        super.onStop();

        // unsubscribe from the bus
        BusProvider.getMainBus().unregister(this);
    }

    private void updateLoadingState() {
        // An empty result is shown as the ERROR state, not as an empty list.
        if(adapter.isEmpty()) showLoadingState(ViewModelResponse.LoadingState.ERROR);
        else showLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    @Override
    public void onMenuItemClick(int position, int buttonId)
    {
        // A button tap toggles the item the same way a row tap does.
        onItemClick(position);
    }
}
