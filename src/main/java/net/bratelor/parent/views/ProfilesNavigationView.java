/*
 * Drawer list of profiles loaded over the main bus. getData shows the progress view and posts a
 * ProfilesEvent. onProfilesLoaded sorts and adds the results, then showProfiles restores the
 * selection, which tells the callbacks the active profile. Profile updates, dashboard summaries
 * and caution events arrive while the view is attached and patch the adapter in place. setUp can
 * restore the list and summaries from a bundle, and the restoring flag keeps that first selection
 * silent.
 */
package net.bratelor.parent.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfilesEvent;
import net.bratelor.api.parent.models.Dashboard;
import net.bratelor.api.parent.models.DashboardSummary;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.wrappers.ProfilesWrapper;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.ProfilesAdapter;
import net.bratelor.parent.bus.events.DashboardCautionEvent;
import net.bratelor.parent.bus.events.ProfilesRetryEvent;

public class ProfilesNavigationView extends GenericNavigationView {
    private ProfilesAdapter profilesAdapter;
    /**
     * The same list handed to the adapter. It is null after a load with zero count.
     */
    private List profiles;

    private int selectedPosition = 0;

    // indicates all main view is loaded
    private boolean loaded;

    /**
     * Set while restoring from a bundle. selectProfile clears it on its next call, whether or not
     * the adapter has rows.
     */
    private boolean restoring;

    public ProfilesNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The progress view stays visible until onProfilesLoaded answers.
     */
    private void getData() {

        // show loading state
        showLoadingState(ViewModelResponse.LoadingState.LOADING);

        // request profiles
        BusProvider.getMainBus().post(new ProfilesEvent(null));
    }

    private void showProfiles() {

        // With no rows there is nothing to select. The list is still shown again.
        if (!profilesAdapter.isEmpty()) {

            // restore selection
            selectProfile(selectedPosition);
        }

        // show finished state
        showLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    private void onProfileItemClicked(AdapterView adapterView, View view, int position, long id) {

        view.setSelected(true);

        selectProfile(position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusProvider.getMainBus().register(this);
    }

    @Subscribe
    public void onDashboardCautionCalled(DashboardCautionEvent event) {
        // Removes the adapter row with the event's id.
        profilesAdapter.removeProfile(event.getEventId());
    }

    @Subscribe
    public void onDashboardLoaded(Dashboard event) {

        // A profile summary event adds only its first summary, and an empty one is ignored. Any
        // other dashboard event type clears all summaries.
        if (event.eventType == GenericApiEvent.EventType.DashboardProfileSummary) {
            if (!LibraryHelper.isCollectionEmpty(event.summaries)) {
                profilesAdapter.addSummary((DashboardSummary) event.summaries.get(0));
            }
        } else {
            profilesAdapter.setSummaries(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getMainBus().unregister(this);
    }

    @Subscribe
    @SuppressWarnings("unchecked")
    public void onProfileLoaded(Profile profile) {

        // update profile on list
        if (!LibraryHelper.isCollectionEmpty(profiles)) {

            // update profile base info
            for (int i = 0; i < profiles.size(); i++) {

                // Profiles are matched by id and only the first match is replaced. Without a match
                // the list stays the same, but the adapter is still rebuilt below.
                if (((Profile) profiles.get(i)).id.equals(profile.id)) {
                    profiles.set(i, profile);
                    break;
                }
            }

            // notify data change
            profilesAdapter.clear();
            // Clearing and refilling the adapter makes it redraw with the replaced profile.
            profilesAdapter.addAll(profiles);
        }
    }

    @Subscribe
    @SuppressWarnings("unchecked")
    public void onProfilesLoaded(ProfilesWrapper wrapper) {

        // Results are sorted in place and appended. The adapter is not cleared here;
        // reloadProfiles clears it before fetching. A zero count leaves the adapter untouched.
        if (wrapper.count > 0) {

            profiles = wrapper.results;

            Collections.sort(profiles);

            profilesAdapter.addAll(profiles);

        } else {
            profiles = null;
        }

        // Set on every response, including empty ones, so showProfiles always hides the progress
        // view.
        loaded = true;

        if (isLoaded()) {
            showProfiles();
        }
    }

    @Subscribe
    public void onProfilesRetryCalled(ProfilesRetryEvent event) {
        reloadProfiles();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setUp(NavigationDrawerCallbacks callbacks, int position, Bundle args) {
        super.setUp(callbacks, position, args);

        // Kept for the selection made after restoring or after the first load.
        selectedPosition = position;

        this.listView = findViewById(R.id.profiles_list);
        this.progressView = findViewById(R.id.profiles_list_progress);

        this.listView.setOnItemClickListener(this::onProfileItemClicked);
        this.profilesAdapter = new ProfilesAdapter(getContext(), R.layout.parent_view_profiles_list_item, R.id.profile_title);
        this.listView.setAdapter(profilesAdapter);

        // Restore path: the saved list and summaries fill the adapter, and the selection is
        // checked without a callback.
        if (args != null) {

            // do not process first selection
            restoring = true;

            // obtain profiles list
            profiles = (List) args.getSerializable("arg_profiles_list");
            if (profiles != null) {
                profilesAdapter.addAll(profiles);
            }

            profilesAdapter.setSummaries((List) args.getSerializable("arg_summary"));

            selectProfile(selectedPosition);
        }

        // A non-empty restored list skips the request. Otherwise, and on first setup, profiles are
        // fetched.
        if (profilesAdapter.isEmpty()) {
            getData();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Writes the keys setUp reads. Either may be null.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable("arg_profiles_list", (Serializable) profiles);
        outState.putSerializable("arg_summary", (Serializable) profilesAdapter.getSummaries());
    }

    /**
     * Clears the rows and the loaded flag first, so the next response starts from an empty
     * adapter.
     */
    public void reloadProfiles() {

        profilesAdapter.clear();
        loaded = false;

        getData();
    }

    /**
     * Clamps the position to the last row. For example, with 3 rows, position 5 selects row 2.
     * With no rows the position resets to 0 and no callback fires. Otherwise the callback fires
     * unless restoring is set.
     */
    @SuppressWarnings("unchecked")
    public void selectProfile(int position) {

        if (profilesAdapter.isEmpty()) {

            this.selectedPosition = 0;

        } else {

            if (profilesAdapter.getCount() > position) {

                this.selectedPosition = position;

            } else {

                this.selectedPosition = profilesAdapter.getCount() - 1;

            }

            // set selected position
            if (listView != null) {
                listView.setItemChecked(selectedPosition, true);
            }

            if (!restoring) {
                if (callbacks != null) {
                    callbacks.onProfileSelected(this, selectedPosition, profilesAdapter.getItem(selectedPosition));
                }
            }
        }

        if (restoring) {
            restoring = false;
        }
    }
}
