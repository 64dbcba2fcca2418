/*
 * Shows the phone numbers of one call-limit rule of a profile, in white-list or black-list mode,
 * and lets the user add, edit and delete them. onViewCreated reads the profile and mode from the
 * arguments and restores saved state. onStart registers on the Otto bus and calls checkNetwork,
 * which posts a list request. The list or single-rule response sets callLimit, and
 * showContentOrEmpty fills the adapter. Number dialogs return through onResult, which posts an
 * update or create event carrying the whole rule. A two-button fab menu with a dim overlay opens
 * the number dialog or a calls log screen.
 */
package net.bratelor.parent.fragments.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileCallLimitCreateEvent;
import net.bratelor.api.parent.events.ProfileCallLimitUpdateEvent;
import net.bratelor.api.parent.events.ProfileCallLimitsEvent;
import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.api.parent.models.ProfileCallLimitNumber;
import net.bratelor.api.parent.wrappers.ProfileCallLimitsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.tabs.CallsRulesTabDetailsAdapter;
import net.bratelor.parent.fragments.dialog.NumberDialogFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;

/**
 * shows the white or black list of call numbers of a profile
 */
public class CallsRulesTabsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks, GenericDialogFragment.GenericDialogFragmentCallbacks<ProfileCallLimitNumber> {

    /**
     * recycler view
     */
    private RecyclerView recyclerView;

    /**
     * recycler view adapter
     */
    private CallsRulesTabDetailsAdapter adapter;

    /**
     * Set when onViewCreated restores saved state, so that the next onStart skips one network
     * load; onStart clears it again.
     */
    private boolean skipNextLoad;

    /**
     * animation
     */
    private Animation showFabAnimation;

    /**
     * Played on the main fab's description when the menu collapses with animation;
     * showFabAnimation is its counterpart on expand.
     */
    private Animation hideFabAnimation;

    /**
     * The fab3 animations move the log fab layout in and out, paired with the margin change made
     * by expandFabMenu and collapseFabMenu.
     */
    private Animation showFab3Animation;
    private Animation hideFab3Animation;
    /**
     * Menu views, all looked up in onViewCreated; collapse and expand toggle their alpha and
     * clickability.
     */
    private FloatingActionButton logFab;
    private FloatingActionButton fab;
    private View logFabDescription;
    private View fabDescription;
    private FrameLayout dimLayout;
    private View logFabLayout;

    /**
     * fetched call limit rules
     */
    private ProfileCallLimit callLimit;

    /**
     * mode id
     */
    private long modeId=-1;

    /**
     * True once a white-list response arrived for this tab; isLoaded reads it and onRefresh resets
     * it.
     */
    private boolean whiteListLoaded;

    private boolean blackListLoaded;

    /**
     * Read from "arg_profile_id"; used in the list query, in newly created rules and in the extras
     * for the log screen.
     */
    private long profileId;

    /**
     * flag fab menu is open
     */
    private boolean fabMenuOpen = false;

    public CallsRulesTabsFragment() {
        // mandatory empty constructor
    }

    /**
     * Returns a new instance of this fragment
     * @return new fragment with the given arguments
     */
    public static CallsRulesTabsFragment newInstance(Bundle args) {
        // The arguments should carry "arg_profile_id" and "arg_generic_id" (the mode), which
        // onViewCreated reads.
        CallsRulesTabsFragment fragment = new CallsRulesTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void checkNetwork() {
        // Clears the held rule and the list first, so stale numbers from an earlier load are not
        // shown while the new request runs.
        super.checkNetwork();
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        callLimit = null;
        adapter.clear();
        Map<String, String> query = ApiHelper.profileQuery(profileId);
        // The mode picks both the query's "mode" value and the event type, which
        // onProfileCallsRulesLoaded later matches; if modeId matches neither resource, no request
        // is posted and the loading state stays on.
        if(modeId == getResources().getInteger(R.integer.mode_id_white)) {
            query.put("mode", String.valueOf(ProfileCallLimit.CallLimitMode.WHITE_LIST.getValue()));
            BusProvider.getMainBus().post(new ProfileCallLimitsEvent(query, GenericApiEvent.EventType.WhiteList));
        } else if(modeId == getResources().getInteger(R.integer.mode_id_black)) {
            query.put("mode", String.valueOf(ProfileCallLimit.CallLimitMode.BLACK_LIST.getValue()));
            BusProvider.getMainBus().post(new ProfileCallLimitsEvent(query, GenericApiEvent.EventType.BlackList));
        }
    }

    public void onSectionClick(int section) {

    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Back closes an open fab menu with animation and consumes the key; otherwise the
        // superclass handles it.
        if(keyCode == KeyEvent.KEYCODE_BACK && fabMenuOpen) {
            collapseFabMenu(false);
            return true;
        }
        return super.onKeyPressed(keyCode, event);
    }

    /**
     * row item clicked
     * @param position row position in adapter
     */
    @Override
    public void onItemClick(int position) {
        // Section 2 marks an edit; onResult then rejects the result only when both number and
        // label equal an existing entry.
        showNumberDialog((ProfileCallLimitNumber) adapter.getItems().get(position), 2);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.parent_fragment_calls_rules_details, parent, false);

        // initialize main container
        recyclerView = view.findViewById(R.id.main_form);
        // Scrolling down (dy > 0) hides the main fab and scrolling up or stopping shows it; the
        // fab is looked up through getView on every scroll event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FloatingActionButton fab = getView().findViewById(R.id.calls_rules_fab);
                if (fab != null) {
                    if (dy > 0) {
                        fab.hide();
                    } else if (dy <= 0) {
                        fab.show();
                    }
                }
            }
        });
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here; onViewCreated, checkNetwork and the click handlers all use
        // it.
        recyclerView.setAdapter(adapter = new CallsRulesTabDetailsAdapter(requireActivity(), this));

        return view;
    }

    @Override
    public void onMenuItemClick(int position, int id) {
        // Deleting from the row menu removes the matching entry from the held rule's list and
        // posts the whole rule as an update. If no rule is held or it has no numbers, nothing is
        // posted.
        ProfileCallLimitNumber numberClicked = (ProfileCallLimitNumber) adapter.getItems().get(position);
        if(callLimit == null || LibraryHelper.isCollectionEmpty(callLimit.numbers)) return;
        for(ProfileCallLimitNumber number: callLimit.numbers) {
            if(numberClicked.id != null && numberClicked.id.equals(number.id)) {
                callLimit.numbers.remove(numberClicked);
                break;
            }
        }
        BusProvider.getMainBus().post(new ProfileCallLimitUpdateEvent(callLimit.id, callLimit));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clears both loaded flags so that isLoaded stays false and no content is shown until a
        // fresh list response arrives.
        whiteListLoaded = false;
        blackListLoaded = false;
    }

    @Override
    public void onDismissed(int position) {
        // do nothing
    }

    /**
     * A white or black tab waits only for its own list; with any other mode both lists must have
     * loaded.
     */
    public boolean isLoaded() {
        if(modeId == getResources().getInteger(R.integer.mode_id_white)) {
            return whiteListLoaded;
        } else if(modeId == getResources().getInteger(R.integer.mode_id_black)) {
            return blackListLoaded;
        }
        return whiteListLoaded && blackListLoaded;
    }

    @Override
    public void onResult(ProfileCallLimitNumber item, int section) {
        // Duplicate checks differ by section. Example: with "123"/"Mom" stored, a new entry
        // "123"/"Dad" is rejected under section 1 because only the number is compared, but an edit
        // to "123"/"Dad" passes section 2 because the label differs.
        switch(section) {
            // new number
            case 1:
                if(callLimit != null && !LibraryHelper.isCollectionEmpty(callLimit.numbers)) {
                    for (ProfileCallLimitNumber number : callLimit.numbers) {
                        if (TextUtils.equals(item.number, number.number)) {
                            Toast.makeText(requireActivity().getApplicationContext(), R.string.parent_calls_rules_number_exist_error, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                break;
            // edited number
            case 2:
                if(callLimit != null && !LibraryHelper.isCollectionEmpty(callLimit.numbers)) {
                    for (ProfileCallLimitNumber number : callLimit.numbers) {
                        if (TextUtils.equals(item.number, number.number) && TextUtils.equals(item.label, number.label)) {
                            Toast.makeText(requireActivity().getApplicationContext(), R.string.parent_calls_rules_number_exist_error, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                break;
            default:
                // nothing to do
        }

        // With a rule held, an entry with the same id is replaced: it is removed, then the item is
        // appended and the full rule is posted. An item with a null id, such as a new number, is
        // simply appended.
        if(callLimit != null) {
            if(callLimit.numbers != null) {
                for (ProfileCallLimitNumber number : callLimit.numbers) {
                    if (item.id != null && item.id.equals(number.id)) {
                        callLimit.numbers.remove(number);
                        break;
                    }
                }
            } else {
                // A held rule with a null list gets a fresh one-element list, so the add below
                // cannot fail.
                callLimit.numbers = new ArrayList<>(1);
            }
            item.callLimit = callLimit.id;
            callLimit.numbers.add(item);
            BusProvider.getMainBus().post(new ProfileCallLimitUpdateEvent(callLimit.id, callLimit));
        } else {
            // With no rule yet, a new enabled rule is built holding just this number for the
            // profile and tab mode and posted as a create event.
            List<ProfileCallLimitNumber> numbers = new ArrayList<>(1);
            numbers.add(item);

            ProfileCallLimit rule = new ProfileCallLimit();
            rule.isEnabled = true;
            rule.profile = profileId;
            rule.numbers = numbers;
            if(modeId == getResources().getInteger(R.integer.mode_id_white)) {
                rule.mode = ProfileCallLimit.CallLimitMode.WHITE_LIST.getValue();
            } else if(modeId == getResources().getInteger(R.integer.mode_id_black)) {
                rule.mode = ProfileCallLimit.CallLimitMode.BLACK_LIST.getValue();
            }

            BusProvider.getMainBus().post(new ProfileCallLimitCreateEvent(rule));
        }
    }

    /**
     * show rule dialog fragment
     * @param pos number to edit, null for a new one
     */
    @SuppressWarnings("SameParameterValue")
    void showNumberDialog(ProfileCallLimitNumber pos, int section) {
        // sanity checks
        if(isActivityAlive()) {
            // Stamps the current rule id on an edited number so that the dialog's result carries
            // it back to onResult.
            if(pos != null && callLimit != null) pos.callLimit = callLimit.id;

            // create dialog fragment
            Bundle args = new Bundle();
            // A null number with section 1 opens the dialog for a new entry; an existing number
            // with section 2 opens it for editing.
            args.putSerializable("arg_rule", pos);
            args.putBoolean("arg_is_fragment", true);
            args.putInt("arg_section_number", section);


            NumberDialogFragment dialogFragment = NumberDialogFragment.newInstance(this, args);
            dialogFragment.show(getChildFragmentManager(), "NumberDialogFragment");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2003 is the request code used by onLogFabClick; only an OK result triggers a refresh.
        if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Subscribe
    public void onCreateProfileCallLimit(ProfileCallLimitCreateEvent event) {
        // Otto delivers events to every registered subscriber, so the create event this fragment
        // posts also reaches it here and shows loading while the request runs.
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
    }

    @Subscribe
    public void onProfileCallsRuleLoaded(ProfileCallLimit callLimit) {
        // A single rule is accepted only when its limitMode matches this tab's mode. On the white
        // tab, a rule with numbers also sets the activity result to OK.
        if(modeId == getResources().getInteger(R.integer.mode_id_white) && callLimit.limitMode == ProfileCallLimit.CallLimitMode.WHITE_LIST) {
            this.callLimit = callLimit;
            if(!LibraryHelper.isCollectionEmpty(callLimit.numbers)) {
                requireActivity().setResult(Activity.RESULT_OK);
            }
        } else if(modeId == getResources().getInteger(R.integer.mode_id_black) && callLimit.limitMode == ProfileCallLimit.CallLimitMode.BLACK_LIST) {
            this.callLimit = callLimit;
        }

        // Content is shown only after the list response has set this tab's loaded flag.
        if(isLoaded()) {
            showContentOrEmpty();
        }
    }

    @Subscribe
    public void onProfileCallsRulesLoaded(ProfileCallLimitsWrapper event) {
        // The results are sorted by ProfileCallLimit's natural order and the first enabled rule is
        // kept. If none is enabled, callLimit keeps its value, which checkNetwork has set to null.
        if(modeId == getResources().getInteger(R.integer.mode_id_white) && event.eventType == GenericApiEvent.EventType.WhiteList) {
            whiteListLoaded = true;
            List<ProfileCallLimit> callLimits = event.results;
            if (!LibraryHelper.isCollectionEmpty(callLimits)) {
                Collections.sort(callLimits);
                for (ProfileCallLimit limit : callLimits) {
                    if (!limit.isEnabled) continue;
                    CallsRulesTabsFragment.this.callLimit = limit;
                    break;
                }
            }
        } else if (modeId == getResources().getInteger(R.integer.mode_id_black) && event.eventType == GenericApiEvent.EventType.BlackList) {
            blackListLoaded = true;
            List<ProfileCallLimit> callLimits = event.results;
            if (!LibraryHelper.isCollectionEmpty(callLimits)) {
                Collections.sort(callLimits);
                for (ProfileCallLimit limit : callLimits) {
                    if (!limit.isEnabled) continue;
                    CallsRulesTabsFragment.this.callLimit = limit;
                    break;
                }
            }
        }

        if(isLoaded()) {
            showContentOrEmpty();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under "arg_rule" and read back with the same key in onViewCreated.
        savedInstanceState.putSerializable("arg_rule", callLimit);
    }

    @Subscribe
    public void onUpdateProfileCallLimit(ProfileCallLimitUpdateEvent event) {
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bus is registered only between onStart and onStop, so responses that arrive while
        // the fragment is stopped are not received here.
        BusProvider.getMainBus().register(this);
        // After a restore the load is skipped once. Otherwise the network is called only when no
        // rule with numbers is held, so returning to a filled tab does not reload it.
        if(skipNextLoad) {
            skipNextLoad = false;
        } else {
            // Load only if we don't have data to show
            if(callLimit == null || LibraryHelper.isCollectionEmpty(callLimit.numbers)) {
                checkNetwork();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dimLayout = view.findViewById(R.id.dim_layout);
        fabDescription = view.findViewById(R.id.calls_rules_fab_description);
        logFabDescription = view.findViewById(R.id.calls_rules_log_fab_description);
        logFabLayout = view.findViewById(R.id.calls_rules_log_fab_layout);
        fab = view.findViewById(R.id.calls_rules_fab);
        logFab = view.findViewById(R.id.calls_rules_log_fab);

        // The animations are loaded once per view and reused on every expand and collapse.
        showFabAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab_show);
        hideFabAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab_hide);
        showFab3Animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab3_show);
        hideFab3Animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab3_hide);

        // set fab click listener
        View.OnClickListener fabOnClickListener = this::onMainFabClick;
        // The description label and the fab share one listener, so a tap on either behaves the
        // same way.
        fabDescription.setOnClickListener(fabOnClickListener);
        fab.setOnClickListener(fabOnClickListener);

        // set log fab click listener
        View.OnClickListener fab3OnClickListener = this::onLogFabClick;
        logFabDescription.setOnClickListener(fab3OnClickListener);
        logFab.setOnClickListener(fab3OnClickListener);

        // set dim touch listener
        dimLayout.setOnTouchListener((v, event) -> onDimTouch(v, event));

        // get arguments
        if(getArguments() != null) {
            // The mode comes from "arg_generic_id" and is compared against the mode_id_white and
            // mode_id_black integer resources throughout.
            profileId = getArguments().getLong("arg_profile_id");
            modeId = getArguments().getLong("arg_generic_id");
        }

        // get saved data
        if(savedInstanceState != null) {
            // set listeners and retrieve saved state
            NumberDialogFragment numberDialogFragment = (NumberDialogFragment) getChildFragmentManager().findFragmentByTag("NumberDialogFragment");
            // A number dialog restored by the child fragment manager is given this fragment as its
            // callbacks again, so its result still reaches onResult.
            if(numberDialogFragment != null) {
                numberDialogFragment.setCallbacks(this);
            }

            // retrieve call limit rules
            callLimit = (ProfileCallLimit) savedInstanceState.getSerializable("arg_rule");

            // retrieve data
            if(callLimit != null && !LibraryHelper.isCollectionEmpty(callLimit.numbers)) {
                // Restored numbers go straight to the adapter; a missing or empty rule shows the
                // error state, which serves as the empty view.
                adapter.setItems(callLimit.numbers);
            } else {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }

            // we restored the state, don't restore it again
            skipNextLoad = true;
        }
    }

    private void showContentOrEmpty() {
        if(callLimit == null || LibraryHelper.isCollectionEmpty(callLimit.numbers)) {
            // The ERROR state serves as the empty view, with its text chosen to match the tab's
            // mode.
            TextView tvNoData = noDataForm.findViewById(R.id.tv_no_data);
            if(tvNoData != null) {
                if(modeId == getResources().getInteger(R.integer.mode_id_white)) {
                    tvNoData.setText(R.string.parent_no_data_calls_rules_white_list);
                } else if(modeId == getResources().getInteger(R.integer.mode_id_black)) {
                    tvNoData.setText(R.string.parent_no_data_calls_rules_black_list);
                }
            }
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        } else {
            // The adapter receives the rule's own numbers list, the same list that onResult and
            // onMenuItemClick change.
            adapter.setItems(callLimit.numbers);
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    /**
     * Undoes expandFabMenu's margin shift. For a log fab layout 100 px high, the bottom margin
     * drops by 80. Expand and collapse must alternate, or the margin drifts each time. With
     * immediately set, the views are hidden by alpha without animation.
     */
    private void collapseFabMenu(boolean immediately) {
        fabMenuOpen = false;
        dimLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logFabLayout.getLayoutParams();
        layoutParams.bottomMargin -= (int) (logFabLayout.getHeight() * 0.8);
        logFabLayout.setLayoutParams(layoutParams);
        fabDescription.setClickable(false);
        logFabDescription.setClickable(false);
        logFab.setClickable(false);
        if(immediately) {
            fabDescription.setAlpha(0f);
            logFabLayout.setAlpha(0f);
        } else {
            fabDescription.startAnimation(hideFabAnimation);
            logFabLayout.startAnimation(hideFab3Animation);
        }
    }

    /**
     * The first tap opens the menu. A tap while it is open closes it at once and opens the dialog
     * for a new number (section 1).
     */
    private void onMainFabClick(View view) {
        if(fabMenuOpen) {
            collapseFabMenu(true);
            showNumberDialog(null, 1);
        } else {
            expandFabMenu();
        }
    }

    /**
     * Opens the calls section of DetailsActivity for this profile, with request code 2003, whose
     * OK result onActivityResult turns into a refresh.
     */
    private void onLogFabClick(View view) {
        if(fabMenuOpen) {
            collapseFabMenu(true);
        }
        Intent intent = new Intent(requireActivity(), DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.Calls);
        intent.putExtra("arg_profile_id", profileId);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity());
        ActivityCompat.startActivityForResult(requireActivity(), intent, 2003, options.toBundle());
    }

    /**
     * The touch is consumed only while the menu is open. Otherwise it passes through the dim
     * layout.
     */
    private boolean onDimTouch(View view, MotionEvent event) {
        // touching the dim layout closes the open fab menu
        if(fabMenuOpen) {
            collapseFabMenu(false);
            return true;
        }
        return false;
    }

    /**
     * Sets alpha back to 1 because an immediate collapse left these views at 0. The log fab layout
     * then moves up by 80% of its height, which collapseFabMenu subtracts again.
     */
    private void expandFabMenu() {
        fabMenuOpen = true;
        dimLayout.setVisibility(View.VISIBLE);
        fabDescription.setAlpha(1f);
        logFabLayout.setAlpha(1f);
        fabDescription.startAnimation(showFabAnimation);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logFabLayout.getLayoutParams();
        layoutParams.bottomMargin += (int) (logFabLayout.getHeight() * 0.8);
        logFabLayout.setLayoutParams(layoutParams);
        logFabLayout.startAnimation(showFab3Animation);
        fabDescription.setClickable(true);
        logFabDescription.setClickable(true);
        logFab.setClickable(true);
    }
}
