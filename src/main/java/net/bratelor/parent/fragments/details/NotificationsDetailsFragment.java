/*
 * Lists the stored notifications of one profile from a local database cursor, and opens the
 * matching screen when an APP_OVERRIDE or APP_MODE notification is tapped. The profile is chosen
 * from an optional profiles list by position: setPosition clamps the position and calls
 * loadNotifications, which passes the profile's tracked applications, filtered by genericId as a
 * category, to the adapter along with a fresh cursor. The adapter owns the current cursor: each
 * swapped-out cursor is closed during loading, and the last one is closed in onDestroy. Saved
 * state keeps the application list and the position.
 */
package net.bratelor.parent.fragments.details;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.interfaces.GenericAdapterCallbacks;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.activities.dashboard.AppModeActivity;
import net.bratelor.parent.activities.dashboard.AppOverrideActivity;
import net.bratelor.parent.adapters.details.NotificationsDetailsAdapter;
import net.bratelor.parent.database.DatabaseHelper;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.dao.NotificationItemDaoImpl;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.models.PushNotification;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Notifications details fragment
 */
public class NotificationsDetailsFragment extends GenericFragmentExt implements GenericAdapterCallbacks {

    private RecyclerView recyclerView;
    private NotificationsDetailsAdapter adapter;

    /**
     * A raw list of Profile objects from "arg_profiles_list"; it is null when that argument is
     * missing.
     */
    private List profiles;
    /**
     * Used as the category filter in populateApps; it stays -1 only when there are no arguments at
     * all.
     */
    private long genericId = -1;
    /**
     * Index into profiles, used by getProfile and kept in range by setPosition.
     */
    private int position = 0;
    private boolean restored;

    /**
     * Loads stored notifications of the profile into adapter
     */
    private void loadNotifications() {
        Profile profile = getProfile();
        populateApps(profile, genericId);
        DatabaseHelper helper = DatabaseHelperFactory.getInstance();
        // Without a DatabaseHelper instance, a null cursor is swapped in, which clears the list.
        Cursor cursor = helper != null ? ((NotificationItemDaoImpl) helper.findDao(NotificationItem.class))
                .queryCursorByProfileId(helper.getWritableDatabase(), profile.id) : null;
        // swapCursor hands back the previous cursor; closing it here, if still open, keeps cursors
        // from leaking across reloads without closing one twice.
        Cursor oldCursor = adapter.swapCursor(cursor);
        if (oldCursor != null && !oldCursor.isClosed()) {
            oldCursor.close();
        }
        adapter.notifyDataSetChanged();
        // ERROR stands in for the empty view when the adapter reports no content.
        if (adapter.isEmpty()) {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        } else {
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    /**
     * Create a new instance of the fragment
     *
     * @param args fragment arguments
     * @return fragment instance
     */
    public static NotificationsDetailsFragment newInstance(Bundle args) {
        NotificationsDetailsFragment fragment = new NotificationsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // ------------------------------------
    // Content builder
    // ------------------------------------

    /**
     * Passes the profile's tracked applications of the given category to the adapter
     */
    private void populateApps(Profile profile, long category) {
        // With a null profile or no applications, the adapter keeps its previous profile and app
        // list.
        if (profile != null && !LibraryHelper.isCollectionEmpty(profile.applications)) {
            int categoryIdAll = getResources().getInteger(R.integer.category_id_all);
            List<Application> apps = new ArrayList<>();
            for (Application application : profile.applications) {
                if (ParentHelper.isAppTracked(application)) {
                    // For example, with category 5 only apps whose categories include 5 are kept;
                    // when category equals category_id_all, every tracked app is kept.
                    if (category == categoryIdAll || application.categories.contains(category)) {
                        apps.add(application);
                    }
                }
            }
            if (!LibraryHelper.isCollectionEmpty(apps)) {
                // Sorted by Application's own compareTo ordering.
                Collections.sort(apps);
            }
            adapter.setProfile(profile);
            adapter.setItems(apps);
        }
    }

    // ------------------------------------------
    // GenericAdapterCallbacks
    // ------------------------------------------

    @Override
    public void onItemClick(View view, int position) {
        Cursor cursor = adapter.getCursor();
        // Fails when position is outside the cursor's rows; in that case a toast is shown.
        if (cursor.moveToPosition(position)) {
            long ruleId = cursor.getLong(cursor.getColumnIndex("rule_id"));
            long profileId = cursor.getLong(cursor.getColumnIndex("profile_id"));
            long appId = cursor.getLong(cursor.getColumnIndex("app_id"));
            String pushType = cursor.getString(cursor.getColumnIndex("type"));
            String message = cursor.getString(cursor.getColumnIndex("message"));
            // The type column is compared with the enum constant names; any other type does
            // nothing on tap.
            if (TextUtils.equals(pushType, PushNotification.PushType.APP_OVERRIDE.name())) {
                Intent intent = new Intent(requireActivity(), AppOverrideActivity.class);
                // For APP_OVERRIDE, the rule id travels as the generic id, while the APP_MODE
                // branch sends the app id and the profile id.
                intent.putExtra("arg_generic_id", ruleId);
                intent.putExtra("arg_message", message);
                intent.putExtra("arg_is_enabled", true);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity());
                // Started on the activity, so the result for request code 2003 (and 2004 below)
                // goes to the activity rather than to this fragment.
                ActivityCompat.startActivityForResult(requireActivity(), intent, 2003, options.toBundle());
            } else if (TextUtils.equals(pushType, PushNotification.PushType.APP_MODE.name())) {
                Intent intent = new Intent(requireActivity(), AppModeActivity.class);
                intent.putExtra("arg_generic_id", appId);
                intent.putExtra("arg_profile_id", profileId);
                intent.putExtra("arg_message", message);
                intent.putExtra("arg_is_enabled", true);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity());
                ActivityCompat.startActivityForResult(requireActivity(), intent, 2004, options.toBundle());
            }
        } else {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.internal_unknown_exception, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------
    // GenericFragmentExt
    // ------------------------------------------

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.parent_fragment_generic_details, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.main_form);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        ((LinearLayoutManager) layoutManager).setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no cursor until loadNotifications swaps one in.
        adapter = new NotificationsDetailsAdapter(requireActivity(), null, this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reapplying the current position is what reloads the notifications.
        setPosition(position);
    }

    protected Profile getProfile() {
        if (!LibraryHelper.isCollectionEmpty(profiles)) {
            // Uses the profile at the current position, with the arguments bundle passed along for
            // resolution.
            return ParentHelper.resolveProfileFromBundle(((Profile) profiles.get(position)), getArguments());
        } else {
            // Without a profiles list, the profile comes only from the arguments, and an empty
            // result shows a toast.
            Profile profile = ParentHelper.resolveProfileFromBundle(null, getArguments());
            if (profile.empty) {
                Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_profile_exception, Toast.LENGTH_SHORT).show();
            }
            return profile;
        }
    }

    public boolean isDataLoaded() {
        // Always true, so every setPosition call reloads the notifications.
        return true;
    }

    // ------------------------------------------
    // Lifecycle
    // ------------------------------------------


    public void setPosition(int position) {
        if (!LibraryHelper.isCollectionEmpty(profiles)) {
            // Clamps to the last index; for example, three profiles and position 5 give position
            // 2.
            if (position >= profiles.size()) {
                position = profiles.size() - 1;
            }
        } else {
            // With no profiles list, the position falls back to 0.
            position = 0;
        }
        if (this.position != position) {
            this.position = position;
        }
        // The reload happens even when the position did not change.
        if (isDataLoaded()) {
            loadNotifications();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor that the adapter still holds, since loadNotifications only closes the
        // ones it replaces.
        Cursor cursor = adapter.getCursor();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The apps and position are read back in onViewCreated; the cast assumes the adapter's
        // item list is serializable.
        outState.putSerializable("arg_apps_list", (Serializable) adapter.getItems());
        outState.putSerializable("arg_position", position);
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getMainBus().register(this);
        // The restored flag is consumed once, so only the first start after a restore skips
        // checkNetwork.
        if (restored) {
            restored = false;
        } else if (adapter.isEmpty()) {
            checkNetwork();
        }
        AnalyticsManagerExt.getInstance().logFragmentView("NDetailsFragment", "Parent");
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            profiles = (List) bundle.getSerializable("arg_profiles_list");
            // Bundle.getLong gives 0 when the key is absent, replacing the -1 default.
            genericId = bundle.getLong("arg_generic_id");
        }
        if (savedInstanceState != null) {
            List<Application> apps = (List<Application>) savedInstanceState.getSerializable("arg_apps_list");
            // The stored position is used as is; setPosition is not called here.
            position = savedInstanceState.getInt("arg_position");
            adapter.setItems(apps);
            if (adapter.isEmpty()) {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
            // Set even when the restored list is empty, so the next start skips checkNetwork in
            // either case.
            restored = true;
        }
    }
}
