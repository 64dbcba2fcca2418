/*
 * Shows one profile's tracked applications for a single mode section and lets the parent change
 * which applications belong to it. The white section lists mode 2 applications and the black
 * section lists mode 1 ones. Adding or removing applications posts one mode-change event per
 * application on the main bus, and `pendingRequests` counts the replies still expected. When that
 * count reaches zero, `onRefresh` asks for the profile again, and `onProfileLoaded` replaces the
 * cached profile and rebuilds the grid. Bus delivery only happens between `onStart` and `onStop`,
 * while the fragment is registered.
 */
package net.bratelor.parent.fragments.tabs;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileApplicationModeCreateEvent;
import net.bratelor.api.parent.events.ProfileEvent;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileApplicationMode;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.views.decorators.SpacesItemDecoration;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.tabs.AppsModesTabDetailsAdapter;
import net.bratelor.parent.fragments.dialog.connected.RulesAppsSelectionFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.ParentHelper;

import okhttp3.ResponseBody;

/**
 * Tabs fragment with apps modes details
 */
public class AppsModesTabsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks,
                                                                         ConfirmDialogFragment.ConfirmDialogListener,
                                                                         GenericDialogFragment.GenericDialogFragmentCallbacks<List<Long>> {
    // section number
    private DetailsActivity.DetailsType detailsType = DetailsActivity.DetailsType.AppsModeWhite;

    // profile
    private Profile profile;
    private boolean profileLoaded = false;

    // views
    private RecyclerView recyclerView;

    // adapter
    private AppsModesTabDetailsAdapter adapter;

    /**
     * Application whose popup menu was opened last; `onConfirmed` reads it after the confirm
     * dialog closes and both dialog callbacks clear it.
     */
    private Application selectedApplication;

    /**
     * Number of posted mode changes still awaiting a reply; each reply on the bus lowers it, and
     * the reply that brings it to zero triggers one refresh.
     */
    private int pendingRequests;
    /**
     * Set when the view is rebuilt from saved state and cleared again in `onStart`.
     */
    private boolean restored;

    public void onRemoved(int position) {
        // nothing
    }

    public void onItemSelected(int position) {
        // nothing
    }

    /**
     * Shows the loading state on top of whatever the base network check displays.
     */
    @Override
    protected void checkNetwork() {
        super.checkNetwork();
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        View contentView = inflater.inflate(R.layout.parent_fragment_apps_modes_details,
                viewGroup,
                false);

        // init recycler
        recyclerView = contentView.findViewById(R.id.main_form);
        // Hides the add button while the list scrolls down and shows it while it scrolls up; a
        // scroll with dy of 0 leaves it as it is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                FloatingActionButton fabButton = getView().findViewById(R.id.apps_modes_fab);

                if (fabButton != null) {
                    if (dy > 0) {
                        fabButton.hide();
                    } else if (dy < 0) {
                        fabButton.show();
                    }
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        // Four applications per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(requireActivity(), 4);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(requireActivity(), R.dimen.parent_details_space_between_content_margin));

        // init adapter
        adapter = new AppsModesTabDetailsAdapter(requireActivity(), this);
        recyclerView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // load profile
        profileLoaded = false;
        BusProvider.getMainBus().post(new ProfileEvent(getProfile().id));

        // modify activity result
        requireActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onConfirmed() {
        if (selectedApplication != null) {
            List<Long> applications = new ArrayList<>(1);
            applications.add(selectedApplication.id);
            saveModesWithoutType(applications, getProfile().id);
        }
        selectedApplication = null;
    }

    @Override
    public void onConfirmCancelled() {
        selectedApplication = null;
    }

    @Override
    public void onItemClick(int position) {
        selectedApplication = adapter.getItems().get(position);

        View anchorView = recyclerView.getLayoutManager().findViewByPosition(position);

        // With no laid out view for that position, no popup is shown, but the app stays selected.
        if (anchorView != null) {
            PopupMenu popup = new PopupMenu(requireActivity(), anchorView);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.parent_apps_modes_action, popup.getMenu());

            // force the popup menu to show icons
            try {
                Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                MenuPopupHelper mHelper = (MenuPopupHelper) mPopup.get(popup);
                mHelper.setForceShowIcon(true);
            } catch (Exception e) {
                LogHelper.logErrorWithThrowable("AppsModesTabsFragment", "Failed to show icons for popup menu", e);
            }

            // Uses the position captured at tap time, not `selectedApplication`, to decide which
            // application the chosen action applies to.
            popup.setOnMenuItemClickListener(item -> onPopupMenuItemClick(position, item));
            popup.show();
        }
    }

    /**
     * An empty profile still gets returned after the toast, so callers go on and use its id and
     * applications.
     */
    protected Profile getProfile() {
        Profile profile = ParentHelper.resolveProfileFromBundle(this.profile, getArguments());
        if (profile.empty) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_profile_exception, Toast.LENGTH_SHORT).show();
        }
        return profile;
    }

    public boolean isProfileLoaded() {
        return profileLoaded;
    }

    @Override
    public void onResult(List<Long> applicationIds, int destinationId) {
        // current list
        List<Long> selectionList = new ArrayList<>();

        if (!LibraryHelper.isCollectionEmpty(getProfile().applications)) {
            for (Application application : getProfile().applications) {
                // Same filter as `populateApplications`, so the diff starts from exactly the
                // applications the grid shows.
                if (ParentHelper.isAppTracked(application)) {
                    switch (detailsType) {
                        case AppsModeWhite: {
                            if (application.mode == 2) {
                                selectionList.add(application.id);
                            }
                            break;
                        }
                        case AppsModeBlack: {
                            if (application.mode == 1) {
                                selectionList.add(application.id);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // removed list
        List<Long> removedList = new ArrayList<>();

        // added list
        List<Long> addedList = new ArrayList<>();

        // applications that stay selected
        List<Long> removedCategories = new ArrayList<>();

        if (!LibraryHelper.isCollectionEmpty(selectionList)) {
            for (Long selectedCategory : selectionList) {
                boolean available = false;

                for (Long resultCategory : applicationIds) {
                    if (selectedCategory.equals(resultCategory)) {
                        available = true;
                        removedCategories.add(resultCategory);
                        break;
                    }
                }

                if (!available) {
                    removedList.add(selectedCategory);
                }
            }

            // Changes the list passed in by the dialog rather than a copy.
            applicationIds.removeAll(removedCategories);
        }

        // add all newly selected applications
        addedList.addAll(applicationIds);

        // Resets the counter once before both batches are posted, so the adds and the removals
        // together decide when the single refresh happens.
        this.pendingRequests = 0;
        switch (detailsType) {
            case AppsModeWhite: {
                saveModes(addedList, getProfile().id, 2);
                break;
            }
            case AppsModeBlack: {
                saveModes(addedList, getProfile().id, 1);
                break;
            }
        }

        // Removed applications get mode 0 whatever the section, which takes them out of both
        // lists.
        saveModesWithoutType(removedList, getProfile().id);
    }

    @Subscribe
    public void onProfileApplicationModeLoaded(ProfileApplicationMode applicationCategory) {
        if (pendingRequests > 0) {
            if (--pendingRequests == 0) {
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onProfileApplicationModeRemoved(ResponseBody answer) {
        if (pendingRequests > 0) {
            if (--pendingRequests == 0) {
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onProfileLoaded(Profile profile) {
        // Profiles of other children arrive on the same bus and are ignored.
        if (!getProfile().id.equals(profile.id)) {
            return;
        }

        // profile loaded
        profileLoaded = true;
        this.profile = profile;

        if (isProfileLoaded()) {
            populateApplications();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable("arg_profile", getProfile());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; the subscribe methods above receive nothing before
        // `onStart` or after `onStop`.
        BusProvider.getMainBus().register(this);

        if (restored) {
            restored = false;
        }

        AnalyticsManagerExt.getInstance().logFragmentView("AppsModesTabsFragment",
                                                          "Parent");
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // read arguments
        Bundle bundle = getArguments();
        if (bundle != null) {
            // `arg_section_number` is required to be present when arguments exist; it is converted
            // to a section with `DetailsType.valueOf` on the int.
            detailsType = DetailsActivity.DetailsType.valueOf(bundle.getInt("arg_section_number"));
        }

        // fragment was restored
        if (savedInstanceState != null) {
            ConfirmDialogFragment confirmDialog = (ConfirmDialogFragment) getChildFragmentManager().findFragmentByTag("ConfirmDialogFragment");
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            } else {
                RulesAppsSelectionFragment mAppsSelectionDialog = (RulesAppsSelectionFragment) getChildFragmentManager().findFragmentByTag("RulesAppsSelectionFragment");
                if (mAppsSelectionDialog != null) {
                    mAppsSelectionDialog.setCallbacks(this);
                }
            }

            // restore profile
            profile = (Profile) savedInstanceState.getSerializable("arg_profile");

            // fragment has been restored
            restored = true;
        } else if (bundle != null) {
            // restore profile
            profile = (Profile) bundle.getSerializable("arg_profile");
        }

        // profile loaded
        profileLoaded = true;

        // init fab
        FloatingActionButton fabButton = view.findViewById(R.id.apps_modes_fab);
        fabButton.setOnClickListener(this::showAppsSelection);

        // apply color
        Resources resources = getResources();
        if (detailsType == DetailsActivity.DetailsType.AppsModeWhite) {
            // Tints the add button with the section's colour: green for white, the chat colour for
            // black.
            fabButton.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.parent_bg_dashboard_green)));
        } else if (detailsType == DetailsActivity.DetailsType.AppsModeBlack) {
            fabButton.setBackgroundTintList(ColorStateList.valueOf(resources.getColor(R.color.parent_bg_dashboard_chat)));
        }

        // update applications adapter
        if (profile != null) {
            populateApplications();
        } else {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
    }

    /**
     * save applications modes without mode specification
     */
    private void saveModesWithoutType(List<Long> applicationIds, Long profileId) {
        saveModes(applicationIds, profileId, 0);
    }

    /**
     * save application modes
     */
    private void saveModes(List<Long> applicationIds, Long profileId, int mode) {
        // An empty or null list posts nothing, changes no loading state and leaves the counter
        // unchanged.
        if (!LibraryHelper.isCollectionEmpty(applicationIds)) {
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);
            // The counter is raised before any event is posted, so a reply delivered while posting
            // is still in progress is already counted.
            pendingRequests += applicationIds.size();
            for (Long applicationId : applicationIds) {
                ProfileApplicationMode bundle = new ProfileApplicationMode();
                bundle.mode = mode;
                bundle.application = applicationId;
                bundle.profile = profileId;
                // Posts one event per application; the replies come back to
                // `onProfileApplicationModeLoaded` or `onProfileApplicationModeRemoved`.
                BusProvider.getMainBus().post(new ProfileApplicationModeCreateEvent(bundle));
            }
            requireActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * populate application modes adapter
     */
    private void populateApplications() {
        // Checks the field, but filters the applications of `getProfile()`, which is resolved from
        // the field and the arguments.
        if (profile != null) {
            List<Application> applications = new ArrayList<>();

            if (!LibraryHelper.isCollectionEmpty(getProfile().applications)) {
                for (Application application : getProfile().applications) {
                    if (ParentHelper.isAppTracked(application)) {
                        switch (detailsType) {
                            case AppsModeWhite: {
                                if (application.mode == 2) {
                                    applications.add(application);
                                }
                                break;
                            }
                            case AppsModeBlack: {
                                if (application.mode == 1) {
                                    applications.add(application);
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // populate applications
            adapter.setItems(applications);

            // no data found
            if (LibraryHelper.isCollectionEmpty(applications)) {
                // An empty section shows the error state rather than an empty grid.
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            } else {
                adapter.setDomains(applications);
                applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
            }
        } else {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
    }

    /**
     * show apps modes dialog selection
     */
    private void showAppsSelection(View view) {
        // current list
        List<Long> appsList = new ArrayList<>();

        // selectable applications list
        List<Application> domainsList = new ArrayList<>();

        if (!LibraryHelper.isCollectionEmpty(getProfile().applications)) {
            for (Application application : getProfile().applications) {
                if (ParentHelper.isAppTracked(application)) {
                    switch (detailsType) {
                        case AppsModeWhite: {
                            if (application.mode == 2) {
                                appsList.add(application.id);
                            }
                            if (application.mode != 1) {
                                domainsList.add(application);
                            }
                            break;
                        }
                        case AppsModeBlack: {
                            if (application.mode == 1) {
                                appsList.add(application.id);
                            }
                            if (application.mode != 2) {
                                domainsList.add(application);
                            }
                            break;
                        }
                    }
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_is_fragment", true);
        bundle.putSerializable("arg_profile", getProfile());
        // Section number is always 0 for the dialog, whatever this tab's own section is.
        bundle.putInt("arg_section_number", 0);
        bundle.putSerializable("arg_apps_list", (Serializable) appsList); // pass selected list
        bundle.putSerializable("arg_domains_list", (Serializable) domainsList); // pass selectable applications list

        switch (detailsType) {
            case AppsModeWhite: {
                bundle.putSerializable("arg_message",
                                       getStringSafe(R.string.parent_apps_mode_selection_title_white));
                // Title and dialog theme follow the section, matching the confirm dialog in
                // `onMenuItemClick`.
                bundle.putInt("arg_generic_id", R.style.ParentTheme_Design_AppsModes_White_Dialog);
                break;
            }
            case AppsModeBlack: {
                bundle.putSerializable("arg_message",
                                       getStringSafe(R.string.parent_apps_mode_selection_title_black));
                bundle.putInt("arg_generic_id", R.style.ParentTheme_Design_AppsModes_Black_Dialog);
                break;
            }
        }

        // The dialog is only shown while the activity is alive; otherwise the tap does nothing.
        if (isActivityAlive()) {
            RulesAppsSelectionFragment fragment = RulesAppsSelectionFragment.newInstance(this,
                                                                                         bundle);
            fragment.show(getChildFragmentManager(), "RulesAppsSelectionFragment");
        }
    }

    private boolean onPopupMenuItemClick(int position, MenuItem menuItem) {
        onMenuItemClick(position, menuItem.getItemId());
        // Returning true marks every menu item click as handled.
        return true;
    }

    @Override
    public void onMenuItemClick(int position, int itemId) {
        // Only the delete action is handled. Deleting an application in mode 1 that is blocked
        // globally, or whose age category is above the profile's, first asks for confirmation;
        // otherwise mode 0 is sent at once. For example, a mode 1 application with age category 16
        // in a profile with age category 12 shows the age warning. A global block takes priority
        // over the age check when choosing the message.
        Application applicationById = adapter.getItems().get(position);

        if (itemId == R.id.action_delete) {
            if (applicationById.mode == 1 &&
                (applicationById.isGlobalBlock || applicationById.ageCategory > getProfile().ageCategory)) {
                // prepare message
                String message = getStringSafe(R.string.parent_apps_modes_system_move_confirm);

                if (applicationById.isGlobalBlock) {
                    message = getStringSafe(R.string.parent_apps_modes_system_remove_confirm);
                } else if (applicationById.ageCategory > getProfile().ageCategory) {
                    message = getStringSafe(R.string.parent_apps_modes_age_category_remove_confirm);
                }

                // prepare arguments
                Bundle bundle = new Bundle();
                bundle.putString("arg_message", message);
                bundle.putBoolean("arg_is_fragment", true);

                switch (detailsType) {
                    case AppsModeWhite: {
                        bundle.putInt("arg_generic_id", R.style.ParentTheme_Design_AppsModes_White_Dialog);
                        break;
                    }
                    case AppsModeBlack: {
                        bundle.putInt("arg_generic_id", R.style.ParentTheme_Design_AppsModes_Black_Dialog);
                        break;
                    }
                }

                if (isActivityAlive()) {
                    ConfirmDialogFragment fragment = ConfirmDialogFragment.newConfirmInstance(this,
                                                                                              bundle);
                    fragment.show(getChildFragmentManager(), "ConfirmDialogFragment");
                }
            } else {
                List<Long> applications = new ArrayList<>(1);
                applications.add(applicationById.id);
                // Direct removal adds to `pendingRequests` without resetting it, so it joins any
                // saves still waiting for replies.
                saveModesWithoutType(applications, getProfile().id);
            }
        }
    }

    /**
     * apps modes tab factory instance
     *
     * @return tab
     */
    public static AppsModesTabsFragment newInstance(Bundle bundle) {
        // The bundle should carry `arg_section_number` and `arg_profile`, which `onViewCreated`
        // reads.
        AppsModesTabsFragment fragment = new AppsModesTabsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
