/*
 * Edits one time-limit rule for a profile. The limit is stored in seconds in
 * ProfileTimeLimit.timeLimit and entered as hours and minutes on a 24-hour TimePicker. Each picker
 * change rewrites the limit on the rule returned by getRule(), and bindRuleToViews converts the
 * stored seconds back into hours and minutes. saveRule fills in the picker's value if the limit is
 * still 0, requires a positive limit, resolves category ids and posts a create or update event on
 * the main bus. The subscribed loaded and removed handlers then finish the host activity with
 * RESULT_OK, and on iOS profiles the content check is skipped and the categories text is hidden.
 */
package net.bratelor.parent.fragments.rules;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import net.bratelor.api.api.models.EmptyResponse;
import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileTimeLimitCreateEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitRemoveEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitUpdateEvent;
import net.bratelor.api.parent.models.GenericRule;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileTimeLimit;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Rules time limit fragment view
 */

public class RulesTimeLimitFragment extends RulesGenericFragment implements
        TimePicker.OnTimeChangedListener
{

    /**
     * This view is only hidden on iOS profiles and is not otherwise changed here.
     */
    private TextView categoriesText;
    /**
     * The picker is used as a duration input, with hours and minutes, rather than as a time of
     * day.
     */
    private TimePicker timePicker;

    /*******************************************************************************
     * Constructors
     ******************************************************************************/

    /**
     * Create new fragment instance
     *
     * @param bundle parameter binding
     * @return fragment instance
     */
    public static RulesTimeLimitFragment newInstance(Bundle bundle) {
        RulesTimeLimitFragment fragment = new RulesTimeLimitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /*******************************************************************************
     * Local methods
     ******************************************************************************/

    /**
     * Update view with current rule data
     */
    @Override
    protected void bindRuleToViews() {

        super.bindRuleToViews();

        final GenericRule rule = this.rule;

        if (rule != null) {
            final ProfileTimeLimit timeLimit = (ProfileTimeLimit) rule;
            // Splits the seconds into whole hours and minutes. For 5400 seconds the remainder is
            // 1800, giving hour (5400 - 1800) / 3600 = 1 and minute 1800 / 60 = 30. Leftover
            // seconds under a minute are dropped.
            final int hourValue = (timeLimit.timeLimit % 3600);

            timePicker.setHour((timeLimit.timeLimit - hourValue)/3600);
            timePicker.setMinute(hourValue/60);
        }
    }


    /**
     * Delete resource rule
     */
    @Override
    void deleteRule(GenericRule rule) {
        // Only a rule with an id is removed. For a rule without one, nothing is posted and the
        // loading state is left unchanged.
        if(rule.id != null) {
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);
            BusProvider.getMainBus().post(new ProfileTimeLimitRemoveEvent(rule.id));
        }
    }

    /**
     * Generate profile rule instance
     */
    @Override
    ProfileTimeLimit getRule() {
        // Creates an enabled time limit for profileId on first use, so picker changes have a rule
        // to write into.
        if(rule == null) {
            rule = new ProfileTimeLimit();
            rule.profileId = profileId;
            rule.enabled = true;
        }

        return (ProfileTimeLimit) rule;
    }

    /**
     * Inflate content view
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.parent_fragment_rules_time_limit, parent, false);
    }

    /*******************************************************************************
     * Bus methods
     ******************************************************************************/

    /**
     * Handle loaded application categories
     *
     * @param wrapper Mobile apps category groups container
     */
    @Override
    @Subscribe
    public void onApplicationCategoriesLoaded(CategoriesWrapper wrapper) {
        // Redeclared with @Subscribe so the bus finds the handler on this class, while the parent
        // does the handling.
        super.onApplicationCategoriesLoaded(wrapper);
    }

    /**
     * Fragment's view creation function
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return fragment's main view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        categoriesText = view.findViewById(R.id.tv_schedule_categories);
        // Unlike the schedule screen, this click opens app selection on every OS.
        appsCheckBox.setOnClickListener(v -> showAppsSelection());

        timePicker = view.findViewById(R.id.tv_time_limit_time_picker);
        // The 24-hour view maps hours 0 to 23 straight into the limit with no AM/PM. The largest
        // value is 23:59, which is 86340 seconds.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        return view;
    }

    /**
     * Finish fragment
     * @param limit ProfileTimeLimit
     */
    @Subscribe
    public void onProfileTimeLimitLoaded(ProfileTimeLimit limit) {
        // Receiving any ProfileTimeLimit on the bus while subscribed ends the screen with
        // RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    /**
     * Finish fragment
     * @param response EmptyResponse
     */
    @Subscribe
    public void onProfileTimeLimitRemoved(EmptyResponse response) {
        // Any EmptyResponse delivered on the bus while subscribed ends the screen in the same way.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    /**
     * Log analytics on fragment launch
     */
    @Override
    public void onStart() {
        super.onStart();

        AnalyticsManagerExt.getInstance().logFragmentView(RulesTimeLimitFragment.class.getSimpleName(),
                "Parent");
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        final ProfileTimeLimit timeLimit = getRule();

        // Each change overwrites the limit, so 1 h 30 min becomes 1 * 3600 + 30 * 60 = 5400
        // seconds.
        timeLimit.timeLimit = hourOfDay * 3600 + minute * 60;

    }

    /**
     * Validate rule object
     *     @param rule GenericRule
     */
    @Override
    protected boolean validateRule(GenericRule rule) {

        final ProfileTimeLimit timeLimit = (ProfileTimeLimit) rule;

        /** check times */
        if(timeLimit.timeLimit <= 0) {

            // A zero or negative limit, such as a picker left at 00:00, is rejected with a generic
            // data error before the parent's checks run.
            final Context context = requireActivity().getApplicationContext();
            Toast.makeText(context, R.string.data_exception,Toast.LENGTH_LONG).show();

            return false;
        }

        return super.validateRule(rule);
    }

    @Override
    protected boolean validateRuleContent(GenericRule rule) {
        final Profile profile = loadProfile();

        // iOS profiles skip the parent's content check entirely.
        if (TextUtils.equals(profile.os, "iOS")) {
            return true;
        }

        return super.validateRuleContent(rule);
    }

    /**
     * Save resource rule
     */
    @Override
    void saveRule(GenericRule rule) {

        final ProfileTimeLimit timeLimit = (ProfileTimeLimit) rule;

        /** add lately chosen time */
        if(timeLimit.timeLimit == 0) {
            // A limit still at 0 means the picker never reported a change, so its current hour and
            // minute are read now. A loaded rule with a nonzero limit keeps its value.
            timeLimit.timeLimit =
                    timePicker.getCurrentHour() * 3600 +
                    timePicker.getCurrentMinute() * 60;
        }

        if(validateRule(timeLimit)) {

            applyLoadingState(ViewModelResponse.LoadingState.LOADING);

            // Category ids are resolved only after validation passes and the loading state is
            // applied.
            timeLimit.applicationCategories = DomainHelper.getCategoryIdsForRuleGroups(requireActivity(),
                    timeLimit,
                    categories);

            // An existing id means the rule is updated, and a missing id means it is created.
            if(timeLimit.id != null) {
                BusProvider.getMainBus().post(new ProfileTimeLimitUpdateEvent(timeLimit.id, timeLimit));
            } else {
                BusProvider.getMainBus().post(new ProfileTimeLimitCreateEvent(timeLimit));
            }
        }
    }

    @Override
    protected void showCategoryGroups() {
        super.showCategoryGroups();

        Profile profileInfo = loadProfile();

        // On iOS the categories text is hidden after the parent has shown the groups.
        if (TextUtils.equals(profileInfo.os, "iOS")) {
            categoriesText.setVisibility(View.GONE);
        }
    }

}
