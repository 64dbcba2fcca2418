/*
 * Shows a profile's schedule rules or its time-limit rules in a sectioned list, choosing which by
 * comparing the "arg_generic_id" argument with the rules_id_schedules and rules_id_time_limits
 * resources. Loading runs over the main Otto bus: checkNetwork posts a categories request plus a
 * schedules or time-limits request, and the matching @Subscribe handlers set loaded flags and
 * append results to the shared rules list. Once isAllLoaded reports that categories and the tab's
 * rule kind have both arrived, populateRules groups the rules into the details adapter, which is
 * wrapped by a GenericSectionedAdapter. Switch toggles post update events, taps open
 * DetailsActivity with request code 2003, and an OK result from it triggers a refresh.
 */
package net.bratelor.parent.fragments.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileScheduleUpdateEvent;
import net.bratelor.api.parent.events.ProfileSchedulesEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitUpdateEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitsEvent;
import net.bratelor.api.parent.models.GenericRule;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.api.parent.models.ProfileTimeLimit;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.api.parent.wrappers.ProfileCallLimitsWrapper;
import net.bratelor.api.parent.wrappers.ProfileSchedulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileTimeLimitsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.tabs.RulesTabDetailsAdapter;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.ParentHelper;

public class RulesTabsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks,
        GenericDetailsSimpleAdapter.GenericDetailsAdapterSwitchCallbacks {

    private RulesTabDetailsAdapter detailsAdapter;
    private Profile profile;
    /**
     * When true, the next onStart clears it and skips checkNetwork; set after restoring saved
     * state and after an OK result for request code 2003.
     */
    private boolean skipReload;
    /**
     * Comes from saved state, from an OK result for request code 2002, or from the first enabled
     * white-list call limit; passed to the schedule details screen.
     */
    private boolean isOk;
    /**
     * Built up by the schedule and time-limit handlers; checkNetwork resets it to null so a reload
     * starts from empty.
     */
    private List<GenericRule> rules;
    private GenericSectionedAdapter sectionedAdapter;
    /**
     * Stays -1 until onViewCreated reads the argument; -1 matches neither rule id, so isAllLoaded
     * would then need all three flags.
     */
    private long genericId = -1L;
    private RecyclerView recyclerView;
    /**
     * Set by the bus handlers and cleared by onRefresh; isAllLoaded decides from them when
     * populateRules may run.
     */
    private boolean categoriesLoaded, schedulesLoaded, timeLimitsLoaded;

    public static RulesTabsFragment newInstance(Bundle bundle) {
        RulesTabsFragment fragment = new RulesTabsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no rules, sets the tab's empty-state text and shows the error state; otherwise splits
     * rules by type and fills the adapters for the current tab only.
     */
    private void populateRules() {
        if (LibraryHelper.isCollectionEmpty(rules)) {
            TextView noData = (TextView) noDataForm.findViewById(R.id.tv_no_data);
            if (noData != null) {
                if (genericId == getResources().getInteger(R.integer.rules_id_schedules)) {
                    noData.setText(R.string.parent_no_data_schedules);
                } else if (genericId == getResources().getInteger(R.integer.rules_id_time_limits)) {
                    noData.setText(R.string.parent_no_data_time_limits);
                }
            }
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        } else {
            // getProfile can show a toast for an empty profile; its os is read only for time
            // limits that have neither applications nor categories.
            Profile p = getProfile();
            List<GenericRule> schedules = new ArrayList<>();
            List<GenericRule> internetTimeLimits = new ArrayList<>();
            List<GenericRule> appTimeLimits = new ArrayList<>();
            List<GenericRule> categoryTimeLimits = new ArrayList<>();
            // Flat index where the next section header starts. Example: on the time-limits tab, 3
            // app limits and 2 category limits give sections starting at 0 and 3.
            int offset = 0;
            // Stays false when every rule was skipped, e.g. time limits with neither applications
            // nor categories on a profile whose os is not "iOS", which ends in the error state.
            boolean found = false;
            for (GenericRule rule : rules) {
                if (rule instanceof ProfileSchedule) {
                    schedules.add(rule);
                    found = true;
                } else if (rule instanceof ProfileTimeLimit) {
                    ProfileTimeLimit timeLimit = (ProfileTimeLimit) rule;
                    if (!LibraryHelper.isCollectionEmpty(timeLimit.applications)) {
                        appTimeLimits.add(timeLimit);
                        found = true;
                    } else if (!LibraryHelper.isCollectionEmpty(timeLimit.applicationCategories)) {
                        categoryTimeLimits.add(timeLimit);
                        found = true;
                    } else if (TextUtils.equals(p.os, "iOS")) {
                        // On iOS, limits without applications or categories are listed with the app limits
                        appTimeLimits.add(timeLimit);
                        found = true;
                    }
                }
            }
            if (found) {
                List<GenericRule> fullRules = new ArrayList<>(schedules.size()
                        + internetTimeLimits.size() + appTimeLimits.size() + categoryTimeLimits.size());
                List<GenericSectionedAdapter.Section> sections = new ArrayList<>();
                // Schedules are added without a section header, so the schedules tab gets a plain
                // list and an empty section array.
                if (schedules.size() > 0 && genericId == getResources().getInteger(R.integer.rules_id_schedules)) {
                    fullRules.addAll(schedules);
                }
                if (internetTimeLimits.size() > 0 && genericId == getResources().getInteger(R.integer.rules_id_time_limits)) {
                    fullRules.addAll(internetTimeLimits);
                    String actionName = getStringSafe(R.string.parent_rules_internet_time_limit_action);
                    sections.add(new GenericSectionedAdapter.Section(offset, actionName));
                    offset += internetTimeLimits.size();
                }
                if (appTimeLimits.size() > 0 && genericId == getResources().getInteger(R.integer.rules_id_time_limits)) {
                    fullRules.addAll(appTimeLimits);
                    String actionName = getStringSafe(R.string.parent_rules_app_time_limit_action);
                    sections.add(new GenericSectionedAdapter.Section(offset, actionName));
                    offset += appTimeLimits.size();
                }
                // Category limits form the last section, so offset is not advanced after it.
                if (categoryTimeLimits.size() > 0 && genericId == getResources().getInteger(R.integer.rules_id_time_limits)) {
                    fullRules.addAll(categoryTimeLimits);
                    String actionName = getStringSafe(R.string.parent_rules_category_time_limit_action);
                    sections.add(new GenericSectionedAdapter.Section(offset, actionName));
                }
                // Each Section's start index points into fullRules, so the items and the section
                // array set next must come from the same pass.
                detailsAdapter.setItems(fullRules);
                sectionedAdapter.setSections(sections.toArray(new GenericSectionedAdapter.Section[sections.size()]));
                applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
            } else {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
        }
    }

    @Override
    public void onSwitchChanged(int section, boolean on) {
        // section is a row position in the sectioned list; toWrappedPosition turns it into an
        // index into detailsAdapter's items, and a negative result shows an error toast.
        int snumber = sectionedAdapter.toWrappedPosition(section);
        if (snumber >= 0) {
            // populateRules only gives the adapter ProfileSchedule and ProfileTimeLimit items, so
            // the time-limit cast in the else branch matches.
            GenericRule rule = (GenericRule) detailsAdapter.getItems().get(snumber);
            // The rule is changed in place before the update is posted; a switch set to the rule's
            // current state posts nothing.
            if (rule.enabled != on) {
                rule.enabled = on;
                if (rule instanceof ProfileSchedule) {
                    BusProvider.getMainBus().post(new ProfileScheduleUpdateEvent(rule.id, (ProfileSchedule) rule));
                } else {
                    BusProvider.getMainBus().post(new ProfileTimeLimitUpdateEvent(rule.id, (ProfileTimeLimit) rule));
                }
                detailsAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.internal_unknown_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Same position mapping as onSwitchChanged; header rows or bad positions fall through to
        // the error toast.
        int snumber = sectionedAdapter.toWrappedPosition(position);
        if (snumber >= 0) {
            GenericRule rule = (GenericRule) detailsAdapter.getItems().get(snumber);
            if (rule instanceof ProfileSchedule) {
                Intent intent = new Intent(requireActivity(), DetailsActivity.class);
                intent.putExtra("arg_section_number", DetailsActivity.DetailsType.RulesSchedule);
                intent.putExtra("arg_profile_id", getProfile().id);
                intent.putExtra("arg_rule", rule);
                // Only the schedule details screen receives isOk; the time-limit screen instead
                // receives the categories held by the adapter.
                intent.putExtra("arg_is_ok", isOk);
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(requireActivity());
                // Request code 2003 is the one onActivityResult answers with a refresh.
                ActivityCompat.startActivityForResult(requireActivity(), intent, 2003, options.toBundle());
            } else {
                Intent intent = new Intent(requireActivity(), DetailsActivity.class);
                intent.putExtra("arg_section_number", DetailsActivity.DetailsType.RulesTimeLimit);
                intent.putExtra("arg_profile_id", getProfile().id);
                intent.putExtra("arg_rule", rule);
                intent.putExtra("arg_categories_list", (Serializable) detailsAdapter.getCategories());
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(requireActivity());
                ActivityCompat.startActivityForResult(requireActivity(), intent, 2003, options.toBundle());
            }
        } else {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.internal_unknown_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMenuItemClick(int position, int id) {
    }

    @Override
    protected void checkNetwork() {
        super.checkNetwork();
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        rules = null;
        // Categories are requested for both tabs because isAllLoaded always needs
        // categoriesLoaded.
        BusProvider.getMainBus().post(new CategoriesEvent(null, GenericApiEvent.EventType.ApplicationCategory));
        Map options = ApiHelper.pagedProfileQuery(getProfile().id, 0);
        if (genericId == getResources().getInteger(R.integer.rules_id_schedules)) {
            BusProvider.getMainBus().post(new ProfileSchedulesEvent(options));
        } else if (genericId == getResources().getInteger(R.integer.rules_id_time_limits)) {
            BusProvider.getMainBus().post(new ProfileTimeLimitsEvent(options));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.parent_fragment_generic_details, container, false);
        recyclerView = root.findViewById(R.id.main_form);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FloatingActionButton fab = (FloatingActionButton) requireActivity().findViewById(R.id.rules_schedule_fab);
                if (fab != null) {
                    // Scrolling down (dy > 0) hides the schedule button in the host activity;
                    // scrolling up or a zero delta shows it again.
                    if (dy > 0) {
                        fab.hide();
                    } else if (dy <= 0) {
                        fab.show();
                    }
                }
            }
        });
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The fragment is passed twice, as the item-click callback and as the switch callback.
        detailsAdapter = new RulesTabDetailsAdapter<>(requireActivity(), new ArrayList<>(), this, this);
        detailsAdapter.setPlatform(getProfile().os);
        sectionedAdapter = new GenericSectionedAdapter<>(requireActivity(),
                R.layout.parent_view_details_rules_list_item_section, R.id.section_text, detailsAdapter);
        recyclerView.setAdapter(sectionedAdapter);
        return root;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        categoriesLoaded = false;
        schedulesLoaded = false;
        timeLimitsLoaded = false;
    }

    protected Profile getProfile() {
        // Resolved anew on each call from the profile field and the arguments; an empty profile
        // shows a toast but is still returned to the caller.
        Profile currentProfile = ParentHelper.resolveProfileFromBundle(profile, getArguments());
        if (currentProfile.empty) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_profile_exception, Toast.LENGTH_SHORT).show();
        }
        return currentProfile;
    }

    public boolean isAllLoaded() {
        // Example: on the time-limits tab, categories loaded plus time limits loaded gives true
        // even when schedulesLoaded is false.
        if (this.genericId == getResources().getInteger(R.integer.rules_id_schedules)) {
            return categoriesLoaded && schedulesLoaded;
        } else if (this.genericId == getResources().getInteger(R.integer.rules_id_time_limits)) {
            return categoriesLoaded && timeLimitsLoaded;
        } else {
            return categoriesLoaded && schedulesLoaded && timeLimitsLoaded;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the rule details screen sets skipReload before onRefresh; any other
        // request code is ignored.
        if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_OK) {
                skipReload = true;
                onRefresh();
            }
        } else if (requestCode == 2002) {
            if (resultCode == Activity.RESULT_OK) {
                isOk = true;
            }
        }
    }

    @Subscribe
    public void onProfileSchedulesLoaded(ProfileSchedulesWrapper event) {
        schedulesLoaded = true;
        if (genericId == getResources().getInteger(R.integer.rules_id_schedules)) {
            if (!LibraryHelper.isCollectionEmpty(event.results)) {
                if (rules == null) {
                    rules = new ArrayList<>(event.results.size());
                }
                // Results are appended, not replaced; checkNetwork nulls the list beforehand so
                // repeated loads do not stack.
                rules.addAll(event.results);
            }
        }
        if (isAllLoaded()) {
            populateRules();
        }
    }

    @Subscribe
    public void onProfileTimeLimitsLoaded(ProfileTimeLimitsWrapper event) {
        timeLimitsLoaded = true;
        if (genericId == getResources().getInteger(R.integer.rules_id_time_limits)) {
            if (!LibraryHelper.isCollectionEmpty(event.results)) {
                if (rules == null) {
                    rules = new ArrayList<>(event.results.size());
                }
                rules.addAll(event.results);
            }
        }
        if (isAllLoaded()) {
            populateRules();
        }
    }

    @Subscribe
    public void onProfileCallsRulesLoaded(ProfileCallLimitsWrapper event) {
        if (event.eventType == GenericApiEvent.EventType.WhiteList) {
            List<ProfileCallLimit> callLimits = event.results;
            if (!LibraryHelper.isCollectionEmpty(callLimits)) {
                Collections.sort(callLimits);
                for (ProfileCallLimit limit : callLimits) {
                    if (limit.isEnabled) {
                        isOk = !LibraryHelper.isCollectionEmpty(limit.numbers);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onApplicationCategoriesLoaded(CategoriesWrapper event) {
        if (event.eventType == GenericApiEvent.EventType.ApplicationCategory) {
            categoriesLoaded = true;
            final List categories = event.results;
            detailsAdapter.setCategories(categories);
            if (isAllLoaded()) {
                populateRules();
            }
        }
    }

    @Subscribe
    public void onProfileScheduleLoaded(ProfileSchedule schedule) {
        requireActivity().setResult(Activity.RESULT_OK);
    }

    @Subscribe
    public void onProfileTimeLimitLoaded(ProfileTimeLimit timeLimit) {
        requireActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("arg_is_ok", isOk);
        outState.putSerializable("arg_rules_list", (Serializable) rules);
        outState.putSerializable("arg_domains_list", (Serializable) detailsAdapter.getCategories());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            profile = (Profile) args.getSerializable("arg_profile");
            this.genericId = args.getLong("arg_generic_id");
            if (profile != null) {
                detailsAdapter.setDomains(profile.applications);
            }
        }
        // On recreation the saved rules are shown straight away and skipReload stops onStart from
        // fetching them again.
        if (savedInstanceState != null) {
            isOk = savedInstanceState.getBoolean("arg_is_ok");
            rules = (List) savedInstanceState.getSerializable("arg_rules_list");
            List domains = (List) savedInstanceState.getSerializable("arg_domains_list");
            detailsAdapter.setCategories(domains);
            populateRules();
            if (LibraryHelper.isCollectionEmpty(rules)) {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
            skipReload = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before checkNetwork means this fragment is already subscribed when the
        // request events are posted.
        BusProvider.getMainBus().register(this);
        if (skipReload) {
            skipReload = false;
        } else if (LibraryHelper.isCollectionEmpty(rules)) {
            checkNetwork();
        }
        AnalyticsManagerExt.getInstance().logFragmentView("RulesTabsFragment", "Parent");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so bus events reach this fragment only while it
        // is started.
        BusProvider.getMainBus().unregister(this);
    }
}
