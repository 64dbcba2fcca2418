/*
 * Asks the parent to block or permit a child's application override request. On a fresh start,
 * onStart calls loadProfile, which posts an ApplicationOverrideEvent for genericId.
 * onApplicationOverrideLoaded then posts a ProfileEvent for the override's profile, and
 * onProfileLoaded hands off to showProfile. showProfile draws the avatar only once both models are
 * held. Either button calls sendOverride, which deletes the cached notification for this rule,
 * posts an ApplicationOverrideUpdateEvent, sets RESULT_OK and finishes. Both models are saved in
 * onSaveInstanceState and restored in onCreate, so a recreated screen does not reload them.
 */
package net.bratelor.parent.activities.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.events.ApplicationOverrideEvent;
import net.bratelor.api.parent.events.ApplicationOverrideUpdateEvent;
import net.bratelor.api.parent.events.ProfileEvent;
import net.bratelor.api.parent.models.ApplicationOverride;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.database.DatabaseHelper;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.dao.NotificationItemDaoImpl;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.scenes.BaseParentActivity;

/**
 * Application overriding
 */
public class AppOverrideActivity extends BaseParentActivity {

    // application override model
    private ApplicationOverride applicationOverride;

    // profile
    private Profile profile;

    // avatar
    private ImageView avatarView;

    // message
    private TextView messageView;

    // hour picker
    private NumberPicker hourPicker;

    // minute picker
    private NumberPicker minutePicker;

    /**
     * Read from the "arg_generic_id" extra, with -1 when the extra is missing. It keys the
     * override request, the cached notification lookup and the update event.
     */
    private long genericId;

    /**
     * The keys here must match the ones read back in onCreate; a renamed key would leave the
     * models null after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save application override model
        outState.putSerializable("arg_app_override", applicationOverride);
        // save profile model
        outState.putSerializable("arg_profile", profile);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.parent_activity_app_override;
    }

    /**
     * On block button click
     * @param v View
     */
    private void clearFocusAndHideKeyboard(@SuppressWarnings("unused") View v)
    {
        // The block button sends action "B" with a duration of 0; despite its name, this method
        // only sends the override.
        sendOverride("B", 0);
    }

    /**
     * Show profile data on UI
     */
    private void showProfile()
    {
        // Both models arrive through separate bus callbacks, so whichever arrives first does
        // nothing here and the second one completes the screen. If either stays null, the LOADING
        // state set in loadProfile is left unchanged.
        if(profile != null && applicationOverride != null) {
            // set profile image
            loadAvatar();

            // update state
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    /**
     * Load the application override and then its profile
     */
    private void loadProfile()
    {
        // request the application override
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        // The answer arrives in onApplicationOverrideLoaded, which then requests the profile; the
        // screen leaves the loading state only after both replies.
        BusProvider.getMainBus().post(new ApplicationOverrideEvent(genericId));
    }

    /**
     * On permit button click
     * @param v View
     */
    private void onPermitClicked(@SuppressWarnings("unused") View v)
    {
        // The minute picker's value is an index into its displayed strings, not a number of
        // minutes, so the label must be looked up and parsed.
        String[] array = minutePicker.getDisplayedValues();
        String minuteValue = array[minutePicker.getValue()];
        // Example: hour 2 and minute index 3 ("30") give 2*3600 + 30*60 = 9000 seconds. The
        // largest choice, 24 h and "50", gives 89400.
        int seconds = hourPicker.getValue() * 3600 + Integer.valueOf(minuteValue) * 60;
        sendOverride("P", seconds);
    }

    /**
     * Load the avatar
     */
    private void loadAvatar()
    {
        // load the avatar if available
        if(profile != null) {
            // A remote avatar takes precedence; without one, a placeholder is chosen by gender.
            if (profile.avatar != null) {
                Picasso
                    .get()
                    .load(profile.avatar)
                    .transform(new CircleTransformation())
                    .into(avatarView);
            } else if (TextUtils.equals(profile.gender, "F")) {
                // TextUtils.equals tolerates a null gender, so only an exact "F" reaches this
                // branch.
                Picasso
                    .get()
                    .load(R.drawable.parent_im_placeholder_girl)
                    .transform(new CircleTransformation())
                    .into(avatarView);
            } else {
                // Any other gender, including null, falls back to the boy placeholder; every
                // branch is cropped to a circle.
                Picasso
                    .get()
                    .load(R.drawable.parent_im_placeholder_boy)
                    .transform(new CircleTransformation())
                    .into(avatarView);
            }
        }
    }

    /**
     * The action is "B" from the block button or "P" from the permit button, and the duration is
     * in seconds.
     */
    void sendOverride(String action, int duration)
    {
        DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
        // delete locally cached prompt
        if(databaseHelper != null) {
            // The cast relies on findDao returning the custom DAO for NotificationItem, because
            // findByRuleId exists only there.
            NotificationItemDaoImpl notificationItemDao = (NotificationItemDaoImpl)databaseHelper.findDao(NotificationItem.class);
            // An SQL failure is only logged, so the override request below is still posted.
            try {
                // find record in the database by the generic ID
                NotificationItem notificationItem = notificationItemDao.findByRuleId(genericId);
                // delete from the database
                if(notificationItem != null) {
                    notificationItemDao.delete(notificationItem);
                }
            } catch (SQLException e) {
                // Logging under the class name keeps these errors apart from those of other
                // screens.
                LogHelper.logErrorWithThrowable(AppOverrideActivity.class.getSimpleName(), "SQL error", e);
            }
        }

        // The new model carries only the action and the duration; the target id travels separately
        // in the update event.
        ApplicationOverride mApplicationOverride = new ApplicationOverride();
        mApplicationOverride.action = action;
        mApplicationOverride.duration = duration;

        // send request
        BusProvider.getMainBus().post(new ApplicationOverrideUpdateEvent(genericId, mApplicationOverride));

        // set result
        setResult(Activity.RESULT_OK);
        // The screen finishes right after posting and never waits for the server's reply to the
        // update.
        finish();
    }

    //------------------------------------------------------
    // Activity methods
    //------------------------------------------------------

    /**
     * {@inheritDoc}
     *
     * Initialize the UI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // parent
        super.onCreate(savedInstanceState);

        // set toolbar and title
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LibraryHelper.setActionBarTitle(getSupportActionBar(), getString(R.string.parent_app_override_activity_title));

        // avatar
        avatarView = findViewById(R.id.application_profile_avatar);

        // message
        messageView = findViewById(R.id.application_override_message);

        // block button
        AppCompatButton mBackButton = findViewById(R.id.application_override_block_button);
        mBackButton.setOnClickListener(this::clearFocusAndHideKeyboard);

        // override button
        AppCompatButton mOverrideButton = findViewById(R.id.application_override_permit_button);
        mOverrideButton.setOnClickListener(this::onPermitClicked);

        // hour picker
        hourPicker = findViewById(R.id.application_override_hour_picker);
        // The hour range is 0 to 24 inclusive, so the picker shows 25 values and starts at 0.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(24);
        hourPicker.setValue(0);

        // minute picker
        minutePicker = findViewById(R.id.application_override_minute_picker);
        // These are the minute choices in 10-minute steps. Picker values 0 to 5 index into this
        // array, which is why onPermitClicked reads getDisplayedValues.
        String[] nums = new String[] { "0", "10", "20", "30", "40", "50" };
        // The max value is set to the last index, 5, so that every entry of nums can be shown.
        minutePicker.setMaxValue(nums.length-1); // index of 50
        minutePicker.setMinValue(0);
        minutePicker.setDisplayedValues(nums);
        // Index 3 shows "30", so permitting without touching the pickers grants 0*3600 + 30*60 =
        // 1800 seconds.
        minutePicker.setValue(3); // index of 30

        // get saved state if it is available
        if(savedInstanceState != null) {
            // application override model
            applicationOverride = (ApplicationOverride) savedInstanceState.getSerializable("arg_app_override");
            // profile model
            profile = (Profile) savedInstanceState.getSerializable("arg_profile");

            // load the avatar from cache
            loadAvatar();
        }

        // This stays null when there is no intent or no "arg_message" extra, and the message view
        // then shows no text.
        String message = null;

        // get message and enabled state
        Intent intent = getIntent();
        if(intent != null) {
            // There is no check for -1 here, so later requests post whatever value was read.
            genericId = intent.getLongExtra("arg_generic_id", -1L);
            message = intent.getStringExtra("arg_message");
            boolean enabled = intent.getBooleanExtra("arg_is_enabled", false);
            // The up arrow appears only when the caller passes "arg_is_enabled" as true; it
            // defaults to false.
            if(enabled) {
                ActionBar actionBar = getSupportActionBar();
                if(actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }

        // show message
        messageView.setText(message);

        trackScreen(getClass().getSimpleName());
    }

    /**
     * Handle screen lifecycle and load the failed data
     */
    @Override
    protected void onStart()
    {
        // super
        super.onStart();

        // load if not restored and the application override is not loaded yet
        if(!wasRestored && applicationOverride == null) {
            // Loading starts only on a fresh start that does not yet hold an override; wasRestored
            // comes from the base class.
            loadProfile();
        }
    }


    //------------------------------------------------------
    // Events
    //------------------------------------------------------

    /**
     * Application override callback
     * @param applicationOverride ApplicationOverride
     */
    @Subscribe
    public void onApplicationOverrideLoaded(ApplicationOverride applicationOverride)
    {
        // A null override replaces any previously held model.
        this.applicationOverride = applicationOverride;

        // The profile id is taken from the loaded override, so the profile can only be requested
        // after this reply.
        if(this.applicationOverride != null) {
            // request the profile to show it on UI
            BusProvider.getMainBus().post(new ProfileEvent(this.applicationOverride.profile));
        } else {
            // show the profile
            showProfile();
        }
    }

    /**
     * Profile callback
     * @param profile Profile
     */
    @Subscribe
    public void onProfileLoaded(Profile profile)
    {
        // The profile is shown only if the override is already held; otherwise showProfile waits
        // for it.
        this.profile = profile;

        // update the content
        showProfile();
    }

    //------------------------------------------------------
    // Exceptions
    //------------------------------------------------------

    /**
     * InvalidProfileException callback
     * @param e InvalidProfileException
     */
    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e)
    {
        // These handlers are redeclared with @Subscribe so that the bus delivers the error events
        // to this screen. Handling itself stays in the base class.
        super.onInvalidProfileException(e);
    }

    /**
     * InvalidUserException callback
     * @param e InvalidUserException
     */
    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException e)
    {
        // An invalid user error is passed on unchanged to the base class.
        super.onInvalidUserException(e);
    }

    /**
     * NetworkErrorException callback
     * @param e NetworkErrorException
     */
    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException e)
    {
        // A network error is passed on to the base class; this screen starts no retry of its own.
        super.onNetworkErrorException(e);
    }

    /**
     * ServerInternalException callback
     * @param e ServerInternalException
     */
    @Override
    @Subscribe
    public void onServerInternalException(ServerInternalException e)
    {
        // A server error is passed on to the base class as well.
        super.onServerInternalException(e);
    }
}
