/*
 * Shows the domain categories that come back marked black, together with the profile's internet
 * rule, and lets the user allow or deny each category. On start the fragment registers with the
 * main bus and posts two requests: the profile's internet rules and the domain categories. Two
 * subscriber methods each set their own flag, and the loading state is settled only once both
 * flags are set, whichever reply arrives first. Menu actions change the rule's category id list
 * and post an update event. Saved state keeps the rule and the category list, so a restored
 * fragment skips the request on its next start.
 */
package net.bratelor.parent.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileInternetRuleUpdateEvent;
import net.bratelor.api.parent.events.ProfileInternetRulesEvent;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileInternetRule;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.api.parent.wrappers.ProfileInternetRulesWrapper;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.selection.InternetRulesCategoryAdapter;
import net.bratelor.parent.utils.helpers.ParentHelper;

public class InternetRulesCategoryFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks {
    /**
     * Set in createContentView and used only to host the adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Holds both the displayed categories and the single internet rule, so menu actions, saved
     * state and the loading state all read from it.
     */
    private InternetRulesCategoryAdapter adapter;

    /**
     * Set by onProfileInternetRulesLoaded and cleared by checkNetwork and onRefresh.
     */
    private boolean rulesLoaded;
    private boolean categoriesLoaded;
    /**
     * Read from the "arg_profile" argument in onViewCreated and passed to ParentHelper when
     * resolving the profile.
     */
    private Profile profile;
    /**
     * True only after a non-empty restore, and consumed by the next onStart.
     */
    private boolean restored;

    /**
     * Updates fragment's loading state
     */
    private void updateLoadingState() {
        // When the adapter reports empty, for example when no category came back marked black,
        // ERROR is shown instead of an empty list, even if the rule itself loaded.
        if (adapter.isEmpty()) {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        } else {
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    /**
     * Creates a new instance of this fragment
     *
     * @param arguments to set
     * @return fragment instance
     */
    public static InternetRulesCategoryFragment newInstance(Bundle arguments) {
        InternetRulesCategoryFragment fragment = new InternetRulesCategoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    // ------------------------------------------
    // GenericDetailsAdapterCallbacks
    // ------------------------------------------

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onMenuItemClick(int position, int itemId) {
        // Only onProfileInternetRulesLoaded and a restore set the rule, so this is null when the
        // rules reply had no results; in that case only a toast is shown.
        ProfileInternetRule ruleModel = adapter.getInternetRule();
        if (ruleModel != null) {
            // The new model shares the list object of ruleModel, so the add or remove below also
            // changes that rule's own category list.
            ProfileInternetRule model = new ProfileInternetRule();
            if (ruleModel.categories != null) {
                model.categories = ruleModel.categories;
            } else {
                model.categories = new ArrayList<>();
            }
            // position indexes the adapter's items, which are filled only with Category objects
            // here.
            Category category = (Category) adapter.getItems().get(position);
            if (itemId == R.id.action_allow) {
                // The Long cast makes this remove the id value, not the element at that index.
                // Allowing a category that is not in the list sends no update.
                if (!model.categories.remove((Long) category.id)) {
                    return;
                }
            } else if (itemId == R.id.action_deny) {
                // A category already in the deny list sends no duplicate update.
                if (model.categories.contains(category.id)) {
                    return;
                } else {
                    model.categories.add(category.id);
                }
            } else {
                // Any other menu id leaves the rule unchanged and posts nothing.
                return;
            }
            // The update is keyed by the existing rule's id and carries only the edited category
            // list.
            BusProvider.getMainBus().post(new ProfileInternetRuleUpdateEvent(ruleModel.ruleId, model));
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.unknown_exception, Toast.LENGTH_LONG).show();
        }
    }

    // ------------------------------------------
    // GenericFragmentExt
    // ------------------------------------------

    @Override
    protected void checkNetwork() {
        super.checkNetwork();
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        // The adapter and both flags are reset before posting, so only replies to this round
        // decide the loading state.
        adapter.clear();
        rulesLoaded = false;
        categoriesLoaded = false;
        Map<String, String> data = new HashMap<>();
        // If the resolved profile is empty, getProfile shows a toast, but the request is still
        // posted with that profile's id.
        data.put("profile", String.valueOf(getProfile().id));
        BusProvider.getMainBus().post(new ProfileInternetRulesEvent(data));
        // Posted with the DomainCategory type because onDomainCategoriesLoaded ignores every other
        // type.
        BusProvider.getMainBus().post(new CategoriesEvent(null, GenericApiEvent.EventType.DomainCategory));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.parent_fragment_generic_details, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.main_form);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        ((LinearLayoutManager) layoutManager).setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InternetRulesCategoryAdapter(requireActivity(), this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onRefresh() {
        // Only the flags are cleared here; the adapter's current content stays until new replies
        // arrive.
        super.onRefresh();
        // clean reloading states
        rulesLoaded = false;
        categoriesLoaded = false;
    }

    protected Profile getProfile() {
        // Combines the cached argument profile with the arguments bundle; the toast below is the
        // only handling of an unresolved profile.
        Profile profile = ParentHelper.resolveProfileFromBundle(this.profile, getArguments());
        if (profile.empty) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_profile_exception, Toast.LENGTH_SHORT).show();
        }
        return profile;
    }

    public boolean isDataLoaded() {
        return rulesLoaded && categoriesLoaded;
    }

    // ------------------------------------------
    // Bus events
    // ------------------------------------------

    /**
     * Called when domain categories are loaded
     *
     * @param wrapper categories info
     */
    @Subscribe
    public void onDomainCategoriesLoaded(CategoriesWrapper wrapper) {
        // A wrapper of any other event type is ignored entirely and does not set categoriesLoaded.
        if (wrapper.eventType == GenericApiEvent.EventType.DomainCategory) {
            categoriesLoaded = true;
            List<Category> blockedCategories = new ArrayList<>();
            for (Category category : wrapper.results) {
                // Only black categories become rows; for example, five results with two marked
                // black give two rows.
                if (category.black) {
                    blockedCategories.add(category);
                }
            }
            adapter.addAll(blockedCategories);
            // If the rules reply has not arrived yet, the fragment stays in LOADING until it does.
            if (isDataLoaded()) {
                updateLoadingState();
            }
        }
    }

    /**
     * Called when profile internet rules are loaded
     *
     * @param wrapper rules info
     */
    @Subscribe
    public void onProfileInternetRulesLoaded(ProfileInternetRulesWrapper wrapper) {
        // Set for every rules reply, even an empty one, so an empty reply still lets the loading
        // state settle.
        rulesLoaded = true;
        // Only the first rule is used; with empty results the rule stays unset and menu actions
        // later show the error toast.
        if (!wrapper.results.isEmpty()) {
            adapter.setInternetRule(wrapper.results.get(0));
        }
        if (isDataLoaded()) {
            updateLoadingState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List items = adapter.getItems();
        // Both keys are read back in onViewCreated; the cast assumes the adapter's list is
        // serializable.
        outState.putSerializable("arg_rule", adapter.getInternetRule());
        outState.putSerializable("arg_categories_list", (Serializable) items);
    }

    // ------------------------------------------
    // Lifecycle
    // ------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
        // Registering before checkNetwork ensures the replies to its requests reach the subscriber
        // methods.
        BusProvider.getMainBus().register(this);
        // After a restore, only the first start skips the request; after that, an empty adapter
        // triggers a reload on start.
        if (restored) {
            restored = false;
        } else if (adapter.isEmpty()) {
            checkNetwork();
        }
        AnalyticsManagerExt.getInstance().logFragmentView("InternetRCFragment", "Parent");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Replies posted while the fragment is stopped are not received, which is why onStart
        // reloads when the adapter is still empty.
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Cached so that getProfile can prefer this profile over a fresh lookup.
            profile = (Profile) getArguments().getSerializable("arg_profile");
        }
        if (savedInstanceState != null) {
            ProfileInternetRule model = (ProfileInternetRule) savedInstanceState.getSerializable("arg_rule");
            List<Category> list = (List<Category>) savedInstanceState.getSerializable("arg_categories_list");
            adapter.setInternetRule(model);
            adapter.addAll(list);
            // A restored empty list goes straight to the error state, and onStart requests it
            // again; a restored list keeps onStart from requesting data again.
            if (adapter.isEmpty()) {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
            restored = !adapter.isEmpty();
        }
    }
}
