package net.bratelor.parent.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileGeoRulesEvent;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.api.parent.wrappers.ProfileGeoRulesWrapper;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.GeoRulesDetailsAdapter;
import net.bratelor.parent.bus.events.GeoMapEvent;
import net.bratelor.parent.bus.events.GeoRuleRemoveEvent;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;

/**
 * Lists the geo rules of one profile. Tapping a rule or the add button posts a GeoMapEvent, and
 * the item menu removes a rule.
 */
public class GeoRulesDetailsFragment
    extends GenericFragmentExt
    implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    /**
     * recycler view with the list of geo rules
     */
    private RecyclerView recyclerView;
    /**
     * adapter to display the list
     */
    private GeoRulesDetailsAdapter rulesAdapter;
    /**
     * selected profile
     */
    private long profileId;
    /**
     * Allows to perform CRUD operations on the data, cached or network
     */
    private final DataRepository repository;
    /**
     * the state was fully restored, do not do other calls after this
     */
    private boolean restored;
// ------------------------------ CONSTRUCTORS ------------------------------

    public GeoRulesDetailsFragment()
    {
        repository = new UserDataRepository(new UserDataStoreFactory());
    }

// -------------------------- STATIC METHODS --------------------------

    /**
     * event when the add new rule button is clicked
     */
    private static void onAddRuleClicked(View view)
    {
        // The add button sends id 0 with a null rule, while onItemClick sends an existing rule's
        // id with the rule itself. Being static, this listener holds no reference to the fragment.
        BusProvider.getMainBus().post(new GeoMapEvent(0L, null));
    }

    /**
     * Creates a new instance of the fragment, including passed arguments
     *
     * @param args - bundle with arguments
     * @return - new instance of the fragment
     */
    public static GeoRulesDetailsFragment newInstance(Bundle args)
    {
        GeoRulesDetailsFragment fragment = new GeoRulesDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

// --------------------- GETTER / SETTER METHODS ---------------------

    private void updateLoadingState()
    {
        // mark end of loading state
        if (rulesAdapter.isEmpty()) {
            // mark no content
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
        else {
            // mark content page
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    public void onItemClick(int position)
    {
        // load selected geo rule
        final ProfileGeoRule rule = (ProfileGeoRule) rulesAdapter.getItems().get(position);
        // open the rule on the map
        BusProvider.getMainBus().post(new GeoMapEvent(rule.ruleId, rule));
    }

    @Override
    protected void checkNetwork()
    {
        // The list is cleared before the request. onGeoRulesLoaded then fills an empty adapter,
        // and if the fragment stops first, onStart fetches again.
        super.checkNetwork();

        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        rulesAdapter.clear();

        // build the query params
        final Map<String, String> params = new HashMap<>();
        params.put("profile", String.valueOf(profileId));

        // fire the data request
        BusProvider.getMainBus().post(new ProfileGeoRulesEvent(params));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        // get parent layout
        final View layout = inflater.inflate(R.layout.parent_fragment_geo_rules_details, container,
            false);

        // get recyclerview
        recyclerView = layout.findViewById(R.id.main_form);

        // scroll listener for anchor fab update
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // The fab is looked up on every scroll, and the null check covers a layout without
                // it. Only the sign of dy matters; zero takes the second branch.
                final FloatingActionButton fab = getView().findViewById(R.id.geo_rule_fab);
                if (fab != null) {
                    if (dy > 0) {
                        fab.hide();
                    }
                    else if (dy <= 0) {
                        fab.show();
                    }
                }
            }
        });
        // lock the recyclerview size to it's parent
        recyclerView.setHasFixedSize(true);
        // create vertical layout manager for the recyclerview
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // create adapter
        rulesAdapter = new GeoRulesDetailsAdapter(requireActivity(), this);
        // configure adapter
        recyclerView.setAdapter(rulesAdapter);
        return layout;
    }

    @Subscribe
    public void onGeoRuleLoaded(ProfileGeoRule rule)
    {
        // A rule whose ruleId matches a listed one replaces it. The replacement is appended at the
        // end, so its position changes. equals is called on the listed rule's ruleId, which
        // therefore must not be null.
        if (rule != null) {
            // add it to the list
            ProfileGeoRule existingRule = null;
            if (!LibraryHelper.isCollectionEmpty(rulesAdapter.getItems())) {
                for (Object existingGeo: rulesAdapter.getItems()) {
                    if (((ProfileGeoRule) existingGeo).ruleId.equals(rule.ruleId)) {
                        existingRule = (ProfileGeoRule) existingGeo;
                        break;
                    }
                }
            }
            // replace existing rule
            if (existingRule != null) {
                rulesAdapter.remove(existingRule);
            }
            // add new rule
            rulesAdapter.add(rule);
            // mark as shown
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    /**
     * Replaces the whole list with a copy of the results and sets the error state when the copy is
     * empty.
     */
    @Subscribe
    public void onGeoRulesLoaded(ProfileGeoRulesWrapper response)
    {
        // update the rules list
        rulesAdapter.setItems(new ArrayList<>(response.results));
        // update loading state accordingly
        updateLoadingState();
    }

    /**
     * The rule is read before removeAt, while position still points at it. The removal is posted
     * without waiting for a reply, and every menu item removes the rule.
     */
    @Override
    public void onMenuItemClick(int position, int menuItemId)
    {
        // load selected geo rule
        final ProfileGeoRule selectedGeoRule = (ProfileGeoRule) rulesAdapter.getItems().get(position);
        // request the rule removal
        BusProvider.getMainBus().post(new GeoRuleRemoveEvent(selectedGeoRule.ruleId, selectedGeoRule));
        // remove from adapter
        rulesAdapter.removeAt(position);
        // check empty state
        if (rulesAdapter.isEmpty()) {
            // Removing the last rule switches to the error state, which is also the no-content
            // state.
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // save state
        outState.putSerializable("arg_geo_rules_list", (Serializable) rulesAdapter.getItems());
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // subscribe to bus updates
        BusProvider.getMainBus().register(this);

        // restored is consumed by the first onStart only. Later starts fetch again while the list
        // is empty.
        if (restored) {
            // do not overwrite the restored state
            restored = false;
        }
        else if (rulesAdapter.isEmpty()) {
            // in a regular start fetch the data
            checkNetwork();
        }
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

        // set fab listener
        view.findViewById(R.id.geo_rule_fab).setOnClickListener(GeoRulesDetailsFragment::onAddRuleClicked);

        // get arguments if defined
        Bundle args = getArguments();
        if (args != null) {
            profileId = args.getLong("arg_profile_id");
        }

        // rulesAdapter must already exist here. An empty restored list shows the error state, and
        // restored then stops onStart from fetching again.
        if (savedInstanceState != null) {
            // restore state
            final List<ProfileGeoRule> rules = (List<ProfileGeoRule>)
                savedInstanceState.getSerializable("arg_geo_rules_list");
            rulesAdapter.setItems(rules);

            // check for saved content
            if (rulesAdapter.isEmpty()) {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
            // mark as restored
            restored = true;
        }
    }
}
