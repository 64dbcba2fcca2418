/*
 * Shows a child's notifications in a details screen, with a toolbar spinner that switches between
 * profiles when the launching intent supplies a profile list. The spinner, a successful return
 * from request codes 2003 or 2004, and the clean menu action all go through selectProfile. It
 * passes the spinner position to the current fragment, refreshes the options menu, updates the
 * last-update mark for that profile and clears notifications through LibraryHelper. The clean
 * item's visibility is decided per selected profile in onPrepareOptionsMenu. The selected position
 * is saved across recreation under "arg_position".
 */
package net.bratelor.parent.activities.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.fragments.details.NotificationsDetailsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Notifications details activity that shows notifications on each child separately
 */
public class NotificationsDetailsActivity extends DetailsActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Toolbar spinner for choosing a profile; shown only when a non-empty profile list arrives,
     * otherwise set to GONE.
     */
    private Spinner profileSpinner;
    /**
     * Profiles from the intent, in the same order as the spinner entries, so a spinner position is
     * also an index into this list; stays null when there is no intent.
     */
    private List<Profile> profiles;
    /**
     * Profile to preselect on first creation; -1 when the extra is absent.
     */
    private long profileId;


    @Override
    protected int getLayoutResId() {
        return R.layout.parent_activity_details_spinned;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Only a selection that produced a non-null item view triggers a profile switch.
        if (arg1 != null) {
            selectProfile(profiles, arg2);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Reloads the current spinner position only when one of these two requests returns
        // RESULT_OK; other results are passed straight to the base class.
        if ((requestCode == 2003 || requestCode == 2004) && resultCode == RESULT_OK) {
            // notify list is changed
            selectProfile(profiles, profileSpinner.getSelectedItemPosition());
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the base class already has the details type when its
        // onCreate runs.
        detailsType = DetailsType.Notifications;

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            profiles = (List<Profile>) intent.getSerializableExtra("arg_profiles_list");
            profileId = intent.getLongExtra("arg_profile_id", -1L);
        }

        profileSpinner = findViewById(R.id.toolbar_spinner);
        // With profiles present, the spinner replaces the action bar title, which is why the title
        // display is turned off.
        if (!LibraryHelper.isEmpty(profiles)) {
            profileSpinner.setVisibility(View.VISIBLE);
            profileSpinner.setOnItemSelectedListener(this);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            List<String> profileNames = new ArrayList<>(profiles.size());
            for (Profile profile : profiles) {
                // One label per profile, built from the notifications format string and the
                // profile name, keeping list order.
                profileNames.add(String.format(getString(R.string.parent_details_notifications), profile.name));
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
                    android.R.layout.simple_spinner_item, profileNames);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            profileSpinner.setAdapter(dataAdapter);
            // A saved position takes precedence over the intent's profile id. Passing false to
            // setSelection turns off the selection animation.
            if (savedInstanceState != null) {
                profileSpinner.setSelection(savedInstanceState.getInt("arg_position"), false);
            } else {
                profileSpinner.setSelection(indexOfProfile(profiles, profileId), false);
            }
        } else {
            profileSpinner.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.parent_notifications, menu);
        return true;
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e) {
        super.onInvalidProfileException(e);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException e) {
        super.onInvalidUserException(e);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException e) {
        super.onNetworkErrorException(e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_clean) {
            // Deletes notifications for the selected profile, or for id -1 when the position is
            // past the list. It then re-runs selectProfile so the fragment and menu reflect the
            // empty state.
            ParentHelper.deleteNotifications(getProfileId(profiles, profileSpinner.getSelectedItemPosition()), false);
            // refresh screen
            selectProfile(profiles, profileSpinner.getSelectedItemPosition());
            return true;
        } else if (id == R.id.action_settings) {
            // Opens a DetailsActivity in notification settings mode with a scene transition
            // animation.
            Intent i = new Intent(this, DetailsActivity.class);
            i.putExtra("arg_section_number", DetailsType.NotificationsSettings);
            ContextCompat.startActivity(this, i, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem action = menu.findItem(R.id.action_clean);
        if (action != null) {
            // The clean item is visible only when the selected profile has notifications.
            // selectProfile calls invalidateOptionsMenu, which makes this check run again after
            // each switch.
            if (ParentHelper.hasNotifications(getProfileId(profiles, profileSpinner.getSelectedItemPosition()))) {
                action.setVisible(true);
            } else {
                action.setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored as a Serializable Integer and read back with getInt in onCreate.
        outState.putSerializable("arg_position", profileSpinner.getSelectedItemPosition());
    }

    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException e) {
        super.onServerInternalException(e);
    }

    /**
     * Uses the position both for the fragment and, through getProfileId, for the profile whose
     * last-update mark is refreshed.
     */
    private void selectProfile(List<Profile> profiles, int position) {
        NotificationsDetailsFragment fragment = (NotificationsDetailsFragment) getCurrentFragment();
        if (fragment != null) {
            fragment.setPosition(position);
        }
        invalidateOptionsMenu();
        ParentHelper.updateLastUpdate(getProfileId(profiles, position), true);
        LibraryHelper.clearNotifications(this);
    }

    /**
     * Returns -1 when the list is null or empty, or when the position is not below its size. For
     * example, with two profiles position 2 gives -1.
     */
    private long getProfileId(List<Profile> profiles, int position) {
        long id = -1L;
        if (!LibraryHelper.isEmpty(profiles) && profiles.size() > position) {
            id = profiles.get(position).id;
        }
        return id;
    }

    /**
     * Returns the index of the first profile whose id equals the given one, or 0 when none
     * matches. For example, with ids 7 and 9, id 9 gives 1 and id -1 gives 0.
     */
    private int indexOfProfile(List<Profile> profiles, long id) {
        int index = 0;
        if (!LibraryHelper.isEmpty(profiles)) {
            for (int i = 0; i < profiles.size(); i++) {
                if (profiles.get(i).id.equals(id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

}
