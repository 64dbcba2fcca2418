package net.bratelor.parent.fragments.rules;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.GenericRule;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.fragments.dialog.connected.RulesAppsSelectionFragment;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;
import net.bratelor.parent.utils.helpers.DomainHelper;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Base screen for editing a GenericRule. Subclasses supply the rule and the save and delete
 * actions. It also receives the result of the apps selection dialog.
 */
public abstract class RulesGenericFragment extends GenericFragmentExt implements GenericDialogFragment.GenericDialogFragmentCallbacks<List<Long>> {
    protected long profileId;
    protected CheckBox appsCheckBox;
    GenericRule rule;
    /**
     * Raw list of Category, already filtered by DomainHelper.excludeGroupBlockCategories before it
     * is stored.
     */
    List categories;
    private boolean isNewRule;
    private boolean restoredState;
    private CheckBox gamesCheckBox;
    private CheckBox multimediaCheckBox;
    private CheckBox readingCheckBox;
    private CheckBox schoolCheckBox;
    private CheckBox socialCheckBox;
    private CheckBox otherCheckBox;
    private CheckBox mondayCheckBox;
    private CheckBox tuesdayCheckBox;
    private CheckBox wednesdayCheckBox;
    private CheckBox thursdayCheckBox;
    private CheckBox fridayCheckBox;
    private CheckBox saturdayCheckBox;
    private CheckBox sundayCheckBox;
    private EditText nameInput;
    private Button saveButton;
    private final DataRepository dataRepository = new UserDataRepository(new UserDataStoreFactory());

    /**
     * A checked box means the group is disabled in the rule. The full rebind then refreshes every
     * view from the rule.
     */
    private void onSocialCheckChanged(View view) {
        // check if social is enabled
        getRule().socialDisabled = ((CheckBox) view).isChecked();
        // bind values
        bindRuleToViews();
    }

    private void onOtherCheckChanged(View view) {
        // check if other is enabled
        getRule().otherDisabled = ((CheckBox) view).isChecked();
        // bind values
        bindRuleToViews();
    }

    /**
     * Day toggles only write the rule. No rebind is needed because only this box changes.
     */
    private void onMondayCheckChanged(View view) {
        getRule().monday = ((CheckBox) view).isChecked();
    }

    private void onTuesdayCheckChanged(View view) {
        getRule().tuesday = ((CheckBox) view).isChecked();
    }

    private void onWednesdayCheckChanged(View view) {
        getRule().wednesday = ((CheckBox) view).isChecked();
    }

    private void onThursdayCheckChanged(View view) {
        getRule().thursday = ((CheckBox) view).isChecked();
    }

    private void onFridayCheckChanged(View view) {
        getRule().friday = ((CheckBox) view).isChecked();
    }

    private void onSaturdayCheckChanged(View view) {
        getRule().saturday = ((CheckBox) view).isChecked();
    }

    private void onSundayCheckChanged(View view) {
        getRule().sunday = ((CheckBox) view).isChecked();
    }

    /**
     * Saving is left to the subclass, which gets the rule as it currently stands.
     */
    private void onSaveClicked(View view) {
        // check status and notify
        saveRule(getRule());
    }

    abstract void saveRule(GenericRule rule);

    abstract void deleteRule(GenericRule rule);

    abstract GenericRule getRule();

    // region callbacks
    @Override
    public void onResult(List result, int sectionNumber) {
        // The dialog's result replaces the whole application list, and appsCheckBox is recomputed
        // from it. A null or empty result unchecks it.
        GenericRule rule = getRule();
        // apply the result
        rule.applications = result;
        // update the rule on the views
        bindRuleToViews();
    }

    /**
     * Every view is driven from getRule(), so a rule change only shows after this runs.
     */
    protected void bindRuleToViews() {
        GenericRule rule = getRule();

        // apply data to apps
        gamesCheckBox.setChecked(rule.gamesDisabled);
        multimediaCheckBox.setChecked(rule.multimediaDisabled);
        readingCheckBox.setChecked(rule.readingDisabled);
        schoolCheckBox.setChecked(rule.schoolDisabled);

        socialCheckBox.setChecked(rule.socialDisabled);
        otherCheckBox.setChecked(rule.otherDisabled);

        // There is no stored flag for apps. The box is checked exactly when the rule has at least
        // one application.
        appsCheckBox.setChecked(!LibraryHelper.isCollectionEmpty(rule.applications));

        // apply data to name
        nameInput.setText(rule.name);

        // apply data to days
        mondayCheckBox.setChecked(rule.monday);
        tuesdayCheckBox.setChecked(rule.tuesday);
        wednesdayCheckBox.setChecked(rule.wednesday);
        thursdayCheckBox.setChecked(rule.thursday);
        fridayCheckBox.setChecked(rule.friday);
        saturdayCheckBox.setChecked(rule.saturday);
        sundayCheckBox.setChecked(rule.sunday);
    }

    /**
     * Builds the apps dialog from the current profile and the rule's selection. The dialog is
     * shown only while the activity is alive.
     */
    void showAppsSelection() {
        // try to instantiate fragment
        GenericRule rule = getRule();

        // build the list of available applications
        ArrayList<Application> applications = new ArrayList<>();
        // Applications in mode 1 or 2 are left out of the list the dialog offers.
        if(!LibraryHelper.isCollectionEmpty(loadProfile().applications)) {
            for (Application application : loadProfile().applications) {
                // skip apps in mode 1 or 2
                if (application.mode == 1 || application.mode == 2)
                    continue;
                applications.add(application);
            }
        }

        // build the list of selected applications
        ArrayList apps = null;
        // With no selected apps, "arg_apps_list" is null rather than an empty list.
        if(!LibraryHelper.isCollectionEmpty(rule.applications)) {
            apps = new ArrayList(rule.applications);
        }

        // The dialog reads "arg_profile", "arg_apps_list" and "arg_domains_list". Section 0 is
        // echoed back to onResult, onCancelled and onDismissed.
        Bundle arguments = new Bundle();
        arguments.putBoolean("arg_is_fragment", true);
        arguments.putSerializable("arg_profile", loadProfile());
        arguments.putSerializable("arg_message", getStringSafe(R.string.parent_rules_app_time_limit_action));
        arguments.putInt("arg_section_number", 0);
        // apply selected apps, if any
        arguments.putSerializable("arg_apps_list", apps);
        // apply visible apps, if any
        arguments.putSerializable("arg_domains_list", applications);

        // create the fragment
        if (isActivityAlive()) {
            // The tag must match the lookup in onViewCreated that reattaches callbacks after
            // recreation.
            RulesAppsSelectionFragment
                .newInstance(this, arguments)
                .show(getChildFragmentManager(), "RulesAppsSelectionFragment");
        }
    }

    /**
     * Rebinding puts the views back in line with the rule, which the dialog left unchanged.
     */
    public void onCancelled(int sectionNumber) {
        // update the rule on the views
        bindRuleToViews();
    }

    @Override
    protected void checkNetwork() {
        super.checkNetwork();

        // show the loading state
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        // request the application categories
        CategoriesEvent event = new CategoriesEvent(null, GenericApiEvent.EventType.ApplicationCategory);
        BusProvider.getMainBus().post(event);
    }

    @Override
    public void onDismissed(int sectionNumber) {
        // update the rule on the views
        bindRuleToViews();
    }

    @Subscribe
    public void onApplicationCategoriesLoaded(CategoriesWrapper event)
    {
        // Other CategoriesWrapper types on the shared bus are ignored here.
        if(event.eventType == GenericApiEvent.EventType.ApplicationCategory) {
            // Same filter as the argument path in onViewCreated, so both sources show the same
            // groups.
            categories = DomainHelper.excludeGroupBlockCategories(requireActivity(), event.results);
            // populate the data onto the views
            showCategoryGroups();
        }
    }
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.parent_rules, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout from the library
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // get views
        appsCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_category_apps);

        // get views
        gamesCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_category_games);
        gamesCheckBox.setOnClickListener(v -> {
            // check if games is enabled
            getRule().gamesDisabled = ((CheckBox) v).isChecked();
            // bind values
            bindRuleToViews();
        });
        // get views
        multimediaCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_category_multimedia);
        multimediaCheckBox.setOnClickListener(v -> {
            // check if multimedia is enabled
            getRule().multimediaDisabled = ((CheckBox) v).isChecked();
            // bind values
            bindRuleToViews();
        });
        // get views
        readingCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_category_reading);
        readingCheckBox.setOnClickListener(v -> {
            // check if reading is enabled
            getRule().readingDisabled = ((CheckBox) v).isChecked();
            // bind values
            bindRuleToViews();
        });
        // get views
        schoolCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_category_school);
        schoolCheckBox.setOnClickListener(v -> {
            // check if school is enabled
            getRule().schoolDisabled = ((CheckBox) v).isChecked();
            // bind values
            bindRuleToViews();
        });

        // get views
        socialCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_category_social);
        socialCheckBox.setOnClickListener(this::onSocialCheckChanged);

        // get views
        otherCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_category_other);
        otherCheckBox.setOnClickListener(this::onOtherCheckChanged);

        // get views
        mondayCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_day_mon);
        mondayCheckBox.setOnClickListener(this::onMondayCheckChanged);

        // get views
        tuesdayCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_day_tue);
        tuesdayCheckBox.setOnClickListener(this::onTuesdayCheckChanged);

        // get views
        wednesdayCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_day_wed);
        wednesdayCheckBox.setOnClickListener(this::onWednesdayCheckChanged);

        // get views
        thursdayCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_day_thu);
        thursdayCheckBox.setOnClickListener(this::onThursdayCheckChanged);

        // get views
        fridayCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_day_fri);
        fridayCheckBox.setOnClickListener(this::onFridayCheckChanged);

        // get views
        saturdayCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_day_sat);
        saturdayCheckBox.setOnClickListener(this::onSaturdayCheckChanged);

        // get views
        sundayCheckBox = (CheckBox) view.findViewById(R.id.cb_schedule_day_sun);
        sundayCheckBox.setOnClickListener(this::onSundayCheckChanged);

        // get views
        nameInput = (EditText) view.findViewById(R.id.et_schedule_name);
        // hook the watcher for changes
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // store the name
                getRule().name = editable.toString();
            }
        });

        // get views
        saveButton = (Button) view.findViewById(R.id.btn_save);
        // add the action
        saveButton.setOnClickListener(this::onSaveClicked);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            deleteRule(getRule());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_delete);
        // A rule that was not passed in cannot be deleted, so the action is hidden. Nothing here
        // makes it visible again.
        if (isNewRule && item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The rule and categories are stored so a restore can skip both the arguments and the
        // network load.
        super.onSaveInstanceState(outState);

        // store the rule
        outState.putSerializable("arg_rule", rule);
        // store the categories
        outState.putSerializable("arg_categories_list", (Serializable) categories);
    }

    @Override
    public void onStart() {
        super.onStart();

        // subscribe to the bus
        BusProvider.getMainBus().register(this);

        // check additional status
        if (restoredState) {
            restoredState = false;
        } else if (LibraryHelper.isCollectionEmpty(categories)) {
            // Load only when no categories are available. After a restore that brought some
            // back, this is skipped once.
            checkNetwork();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // unsubscribe from the bus
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // prepare initial data load
        Bundle bundle = getArguments();
        // A missing "arg_profile_id" reads as 0. isNewRule stays false when there are no arguments
        // at all.
        if (bundle != null) {
            // get the profile id
            profileId = bundle.getLong("arg_profile_id");
            // check if we have a rule on the call
            isNewRule = !bundle.containsKey("arg_rule");
        }

        // check if we are restoring the state
        if (savedInstanceState != null) {
            // try to find callbacks dialog
            RulesAppsSelectionFragment fragment = (RulesAppsSelectionFragment) getChildFragmentManager().findFragmentByTag("RulesAppsSelectionFragment");
            // The dialog's callbacks are not saved, so a recreated dialog is pointed back at this
            // fragment.
            if (fragment != null) {
                // attach callbacks
                fragment.setCallbacks(this);
            }

            // restore the rule
            rule = (GenericRule) savedInstanceState.getSerializable("arg_rule");
            // restore the categories
            categories = (List) savedInstanceState.getSerializable("arg_categories_list");
            // we have restored the state (an empty list still needs a reload)
            restoredState = !LibraryHelper.isCollectionEmpty(categories);
        } else if (bundle != null) {
            // get the passed categories
            List notExcludedCategories = (List) bundle.getSerializable("arg_categories_list");
            // remove categories that should not be visible
            categories = DomainHelper.excludeGroupBlockCategories(requireActivity(), notExcludedCategories);
            // check if we have a saved rule
            if (!isNewRule) {
                // get the passed-in rule
                rule = (GenericRule) bundle.getSerializable("arg_rule");
            }
        }

        // check data
        if (LibraryHelper.isCollectionEmpty(categories)) {
            // With no categories the screen shows ERROR and the groups are not bound until a load
            // succeeds.
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        } else {
            // populate the data onto the views
            showCategoryGroups();
        }
    }

    /**
     * Validates a rule
     *
     * @param rule is the rule to be validated
     * @return true if it's valid, false otherwise
     */
    protected boolean validateRule(final GenericRule rule) {
        // check name
        if (TextUtils.isEmpty(rule.name)) {
            // A null or empty name is rejected. All three checks show the same generic message.
            Toast.makeText(requireActivity().getApplicationContext(), R.string.data_exception, Toast.LENGTH_LONG).show();
            return false;
        }

        // check days of week
        if (!rule.monday
                && !rule.tuesday
                && !rule.wednesday
                && !rule.thursday
                && !rule.friday
                && !rule.saturday
                && !rule.sunday) {
            // A rule must apply on at least one day of the week.
            Toast.makeText(requireActivity().getApplicationContext(), R.string.data_exception, Toast.LENGTH_LONG).show();
            return false;
        }

        // check the rule itself
        return validateRuleContent(rule);
    }

    /**
     * Validates the content of a rule
     *
     * @param rule is the rule to check
     * @return true if valid, false otherwise
     */
    protected boolean validateRuleContent(final GenericRule rule) {
        // variable to see if the rule will do anything
        boolean anyActionTaken =
            // category has been selected
            (
                rule.gamesDisabled
                    || rule.multimediaDisabled
                    || rule.readingDisabled
                    || rule.schoolDisabled
                    || rule.socialDisabled
                    || rule.otherDisabled
            )
                // apps have been selected
                || !LibraryHelper.isCollectionEmpty(rule.applications);

        // show error message if the rule will not apply anything
        if (!anyActionTaken) {
            // A rule that disables no group and lists no app would do nothing, so it is rejected.
            Toast.makeText(requireActivity().getApplicationContext(), R.string.data_exception, Toast.LENGTH_LONG).show();
            return false;
        }

        // check status
        return true;
    }

    /**
     * Shows the available category groups and binds the rule to the views
     */
    protected void showCategoryGroups() {
        // check if we have any category to display
        if (LibraryHelper.isCollectionEmpty(categories)) {
            // Without categories there is nothing to offer, so binding is skipped.
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            return;
        }

        // build the initial checkbox state
        DomainHelper.applyCategoryGroupsToRule(requireActivity(), getRule(), categories);

        // check if it's not iOS
        if (!TextUtils.equals(loadProfile().os, "iOS")) {
            // show application picker
            appsCheckBox.setVisibility(View.VISIBLE);

            // loop the results
            Iterator<Category> resultsIterator = categories.iterator();
            // loop the results
            while (resultsIterator.hasNext()) {
                // get the category
                Category category = resultsIterator.next();
                // check if it's games
                if (TextUtils.equals(category.group, getStringSafe(R.string.category_group_games))) {
                    // mark it as available
                    gamesCheckBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(category.group, getStringSafe(R.string.category_group_multimedia))) {
                    // mark it as available
                    multimediaCheckBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(category.group, getStringSafe(R.string.category_group_reading))) {
                    // mark it as available
                    readingCheckBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(category.group, getStringSafe(R.string.category_group_school))) {
                    // mark it as available
                    schoolCheckBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(category.group, getStringSafe(R.string.category_group_social))) {
                    // mark it as available
                    socialCheckBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(category.group, getStringSafe(R.string.category_group_other))) {
                    // mark it as available
                    otherCheckBox.setVisibility(View.VISIBLE);
                }
            }
        }

        // bind data to views
        bindRuleToViews();

        // set the loading state to false
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    /**
     * Helper method for retrieving a profile
     *
     * @return the loaded profile
     */
    protected Profile loadProfile() {
        // This reads the repository on every call. The arguments may replace the cached profile
        // through resolveProfileFromBundle.
        Profile profile = ParentHelper.resolveProfileFromBundle(dataRepository.getProfile(profileId), getArguments());
        if (profile.empty) {
            // An empty profile is still returned after the toast, so callers get it either way.
            Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_profile_exception, Toast.LENGTH_SHORT).show();
        }
        return profile;
    }
}
