/*
 * Edits one schedule rule for a profile. The rule has a begin time and an end time, both chosen
 * through time-picker dialogs, plus an apps or calls restriction whose meaning depends on whether
 * the profile's OS is "iOS". onCreateView wires click handlers that write into the rule returned
 * by getRule() and then re-render through bindRuleToViews. The calls checkbox changes the rule
 * only once isOk is true, which comes from arguments, saved state or a RESULT_OK return for
 * request 2002. Until then a click opens a confirm dialog that offers the calls-rules screen
 * instead. saveRule validates the rule and posts a create or update event on the main bus, and the
 * subscribed loaded and removed handlers finish the host activity with RESULT_OK.
 */
package net.bratelor.parent.fragments.rules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.squareup.otto.Subscribe;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;

import net.bratelor.api.api.models.EmptyResponse;
import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileScheduleCreateEvent;
import net.bratelor.api.parent.events.ProfileScheduleRemoveEvent;
import net.bratelor.api.parent.events.ProfileScheduleUpdateEvent;
import net.bratelor.api.parent.models.GenericRule;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.activities.tabs.CallsRulesTabsActivity;
import net.bratelor.parent.fragments.dialog.TimePickerDialogFragment;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Rules resource schedule fragment view
 */

public class RulesScheduleFragment extends RulesGenericFragment implements
        TimePickerDialogFragment.TimePickerDialogListener,
        ConfirmDialogFragment.ConfirmDialogListener
{

    private Button fromTimeButton;
    private Button toTimeButton;
    private CheckBox callsCheckBox;
    /**
     * Gates direct toggling of the calls checkbox. It is read from the "arg_is_ok" argument and,
     * when present, from saved state in onViewCreated. It is set to true by onActivityResult and
     * written back in onSaveInstanceState.
     */
    private boolean isOk;

    /*******************************************************************************
     * Constructors
     ******************************************************************************/

    /**
     * Create new fragment instance
     *
     * @param bundle parameter binding
     * @return fragment instance
     */
    public static RulesScheduleFragment newInstance(Bundle bundle) {
        RulesScheduleFragment fragment = new RulesScheduleFragment();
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

        // With no rule yet, both time buttons show the default text that getActivityOrDefault
        // returns for a null value.
        if (rule == null) {
            final String defText = StringHelper.getActivityOrDefault(requireActivity(), null);

            fromTimeButton.setText(defText);
            toTimeButton.setText(defText);
        } else {

            // The cast relies on this fragment's rule being a ProfileSchedule, which is the type
            // getRule creates.
            final ProfileSchedule schedule = (ProfileSchedule) rule;
            final Profile profile = loadProfile();

            // Only one restriction flag is rendered here. On iOS the apps checkbox mirrors
            // isBlockAll, and on any other OS the calls checkbox mirrors isCallDisabled.
            if (TextUtils.equals(profile.os, "iOS")) {
                appsCheckBox.setChecked(schedule.isBlockAll);
            } else {
                callsCheckBox.setChecked(schedule.isCallDisabled);
            }

            // The device's 12- or 24-hour setting is read once and used to format both times.
            final boolean is24hour  = DateFormat.is24HourFormat(requireActivity());
            if (schedule.hasBeginTime()) {
                String formattedTime = StringHelper.formatTime(schedule.getBeginTime(),
                        is24hour);
                fromTimeButton.setText(formattedTime);
            } else {
                // A rule without a begin time shows the same default text as a missing rule.
                String defText = StringHelper.getActivityOrDefault(requireActivity(), null);
                fromTimeButton.setText(defText);
            }
            if (schedule.hasEndTime()) {
                String formattedTime = StringHelper.formatTime(schedule.getEndTime(),
                        is24hour);
                toTimeButton.setText(formattedTime);
            } else {
                // The end time falls back to the default text in the same way.
                String defText = StringHelper.getActivityOrDefault(requireActivity(), null);
                toTimeButton.setText(defText);
            }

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
            BusProvider.getMainBus().post(new ProfileScheduleRemoveEvent(rule.id));
        }
    }

    /**
     * Generate profile rule instance
     */
    @Override
    ProfileSchedule getRule() {
        // Creates an enabled schedule for profileId on first use. Click handlers and onTimeSet can
        // therefore write into a rule before any was loaded, and later calls return the same
        // object.
        if(rule == null) {
            rule = new ProfileSchedule();
            rule.profileId = profileId;
            rule.enabled = true;
        }

        return (ProfileSchedule) rule;
    }

    /**
     * Inflate content view
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.parent_fragment_rules_schedule, parent, false);
    }

    /**
     * Open calls rules setup once confirmed
     */
    @Override
    public void onConfirmed() {
        // The check from the click is cleared before leaving. The box can only be checked once the
        // calls-rules screen returns RESULT_OK and isOk becomes true.
        callsCheckBox.setChecked(false);
        Intent intent = new Intent(requireActivity(), CallsRulesTabsActivity.class);
        intent.putExtra("arg_section_number", 0);
        intent.putExtra("arg_profile_id", profileId);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(requireActivity());
        // Request code 2002 is the value that onActivityResult matches.
        ActivityCompat.startActivityForResult(requireActivity(), intent, 2002,
                options.toBundle());

    }
    /**
     * UI setup cancelled
     */
    @Override
    public void onConfirmCancelled() {
        // Cancelling also undoes the click's check, since isCallDisabled on the rule was never
        // changed.
        callsCheckBox.setChecked(false);
    }

    /**
     * Activity result function
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK return for request 2002 changes isOk. Other results leave it as it was,
        // and nothing here sets it back to false.
        if(requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            isOk = true;
        }
    }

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
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // appsCheckBox is used below without being looked up here, so super.onCreateView must have
        // set it.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // On iOS a click stores the check state in isBlockAll and re-renders. On any other OS the
        // click opens app selection instead and stores nothing.
        appsCheckBox.setOnClickListener(v -> {
            final Profile profile = loadProfile();

            if (TextUtils.equals(profile.os, "iOS")) {
                getRule().isBlockAll =
                        ((CheckBox) v).isChecked();
                bindRuleToViews();
            } else {
                showAppsSelection();
            }
        });
        callsCheckBox = view.findViewById(R.id.cb_schedule_category_calls);
        callsCheckBox.setOnClickListener(v -> {
            // While isOk is false a click does not touch the rule. It shows a non-cancelable
            // confirm dialog, and both of its answers uncheck the box again.
            if(isOk) {
                getRule().isCallDisabled =
                        ((CheckBox) v).isChecked();
                bindRuleToViews();
            } else {
                Bundle args = new Bundle();
                args.putString("arg_message",
                        getStringSafe(R.string.parent_no_data_calls_rules_white_list));
                args.putBoolean("arg_is_fragment", true);

                // The dialog is tagged with its class name so onViewCreated can find it after
                // recreation and reattach this fragment as its listener.
                if(isActivityAlive()) {
                    ConfirmDialogFragment dialog = ConfirmDialogFragment.newConfirmInstance(this, args);
                    dialog.setCancelable(false);
                    dialog.show(getChildFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
                }
            }
        });
        fromTimeButton = view.findViewById(R.id.btn_schedule_from_time);
        fromTimeButton.setOnClickListener(v -> {

            // The picker starts at the rule's current begin time in the default time zone, or at
            // 00:00 when none is set. For example, a begin time of 21:15 opens at hour 21, minute
            // 15.
            Date time = getRule().getBeginTime();

            int hours = 0;
            int minutes = 0;

            if(time != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time.getTime());
                hours = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
            }

            if(isActivityAlive()) {
                Bundle args = new Bundle();
                // onTimeSet stores position 0 as beginTime and position 1 as endTime, matching the
                // section numbers passed by the two buttons.
                args.putInt("arg_section_number", 0);
                args.putInt("arg_hour", hours);
                args.putInt("arg_minute", minutes);
                args.putInt("arg_generic_id",
                        R.style.ParentTheme_Design_Rules_Dialog);
                args.putBoolean("arg_is_fragment", true);

                TimePickerDialogFragment dialog = TimePickerDialogFragment.
                        newInstance(this, args);

                // It uses the same class-name tag that onViewCreated searches for when reattaching
                // callbacks.
                dialog.show(getChildFragmentManager(), TimePickerDialogFragment.class.getSimpleName());
            }
        });
        toTimeButton = view.findViewById(R.id.btn_schedule_to_time);
        toTimeButton.setOnClickListener(v -> {

            // Mirrors the begin-time handler, but reads the end time and passes section 1.
            Date time = getRule().getEndTime();

            int hours = 0;
            int minutes = 0;

            if(time != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time.getTime());
                hours = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
            }

            if(isActivityAlive()) {
                Bundle args = new Bundle();
                args.putInt("arg_section_number", 1);
                args.putInt("arg_hour", hours);
                args.putInt("arg_minute", minutes);
                args.putInt("arg_generic_id",
                        R.style.ParentTheme_Design_Rules_Dialog);
                args.putBoolean("arg_is_fragment", true);

                TimePickerDialogFragment dialog = TimePickerDialogFragment.
                        newInstance(this, args);

                dialog.show(getChildFragmentManager(), TimePickerDialogFragment.class.getSimpleName());
            }
        });

        return view;
    }

    /**
     * Finish fragment
     * @param schedule ProfileSchedule
     */
    @Subscribe
    public void onProfileScheduleLoaded(ProfileSchedule schedule) {
        // Receiving any ProfileSchedule on the bus while subscribed ends the screen with
        // RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    /**
     * Finish fragment
     * @param response EmptyResponse
     */
    @Subscribe
    public void onProfileScheduleRemoved(EmptyResponse response) {
        // Any EmptyResponse delivered on the bus while subscribed ends the screen in the same way.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    /**
     * Save current activity state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key is the same one that onViewCreated reads back, so the calls unlock survives
        // recreation.
        outState.putSerializable("arg_is_ok", isOk);
    }

    /**
     * Log analytics on fragment launch
     */
    @Override
    public void onStart() {
        super.onStart();

        AnalyticsManagerExt.getInstance().logFragmentView(RulesScheduleFragment.class.getSimpleName(),
                "Parent");
    }

    /**
     * Finish fragment initialization
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments supply the first value of isOk, and a saved state, when present, overrides it
        // below.
        Bundle args = getArguments();

        if (args != null) {
            isOk = args.getBoolean("arg_is_ok");
        }

        // After recreation, dialogs restored by the child fragment manager are found by their
        // class-name tags and pointed back at this instance.
        if (savedInstanceState != null) {
            TimePickerDialogFragment timeDialog = (TimePickerDialogFragment) getChildFragmentManager()
                    .findFragmentByTag(TimePickerDialogFragment.class.getSimpleName());
            if(timeDialog != null) {
                timeDialog.setCallbacks(this);
            }

            ConfirmDialogFragment confirmFragment = (ConfirmDialogFragment) getChildFragmentManager()
                    .findFragmentByTag(ConfirmDialogFragment.class.getSimpleName());
            if(confirmFragment != null) {
                confirmFragment.setConfirmListener(this);
            }
            isOk = savedInstanceState.getBoolean("arg_is_ok");
        }
    }

    /**
     * Validate rule object
     *     @param rule GenericRule
     */
    @Override
    protected boolean validateRule(GenericRule rule) {

        final ProfileSchedule schedule = (ProfileSchedule) rule;

        /** check times */
        if(!schedule.hasBeginTime() || !schedule.hasEndTime()) {

            // Both times are required. A missing one shows a generic data error and returns false
            // before the parent's checks run.
            final Context context = requireActivity().getApplicationContext();
            Toast.makeText(context, R.string.data_exception,Toast.LENGTH_LONG).show();

            return false;
        }

        return super.validateRule(rule);
    }

    /**
     * Validate rule content: iOS needs block all, otherwise disabled calls suffice
     */
    @Override
    protected boolean validateRuleContent(GenericRule rule) {
        final Profile profile = loadProfile();

        final ProfileSchedule schedule = (ProfileSchedule) rule;

        // On iOS the rule must block all apps, and the parent's content check is not consulted.
        if (TextUtils.equals(profile.os, "iOS")) {
            if (!schedule.isBlockAll) {
                final Context context = requireActivity()
                        .getApplicationContext();
                Toast.makeText(context, R.string.data_exception, Toast.LENGTH_LONG)
                        .show();
                return false;
            }

            return true;
        }

        // On any other OS a rule that disables calls passes on its own. Without that flag, the
        // parent's content check decides.
        if (!schedule.isCallDisabled) {
            return super.validateRuleContent(rule);
        }


        return true;
    }

    /**
     * Save resource rule
     */
    @Override
    void saveRule(GenericRule rule) {

        final ProfileSchedule schedule = (ProfileSchedule) rule;

        // Nothing is posted when validation fails. The loading state is applied only after
        // validation passes.
        if(validateRule(schedule)) {

            applyLoadingState(ViewModelResponse.LoadingState.LOADING);

            // Selected category groups are turned into category ids just before sending, so the
            // rule carries the current selection.
            schedule.applicationCategories = DomainHelper.getCategoryIdsForRuleGroups(requireActivity(),
                    schedule,
                    categories);

            // An existing id means the rule is updated, and a missing id means it is created.
            if(schedule.id != null) {
                BusProvider.getMainBus().post(new ProfileScheduleUpdateEvent(schedule.id, schedule));
            } else {
                BusProvider.getMainBus().post(new ProfileScheduleCreateEvent(schedule));
            }
        }
    }

    /**
     * Apply selected time as rule begin or end time
     */
    @Override
    public void onTimeSet(Time time, int position) {

        // Going through getRule means a time picked before any rule exists lands in a new rule.
        ProfileSchedule schedule = getRule();

        switch (position) {
            case 0:
                schedule.beginTime = time;
                break;
            case 1:
                schedule.endTime = time;
                break;
            // Any other position changes nothing, but the views are still re-rendered.
            default:
                break;
        }

        bindRuleToViews();
    }

    /**
     * The restriction checkboxes appear only once categories are loaded and non-empty. The calls
     * checkbox stays hidden on iOS profiles.
     */
    @Override
    protected void showCategoryGroups() {
        super.showCategoryGroups();

        if (!LibraryHelper.isCollectionEmpty(categories)) {
            appsCheckBox.setVisibility(View.VISIBLE);

            Profile profileInfo = loadProfile();
            if (!TextUtils.equals(profileInfo.os, "iOS")) {
                callsCheckBox.setVisibility(View.VISIBLE);
            }
        }
    }

}
