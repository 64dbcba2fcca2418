package net.bratelor.parent.activities.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.events.ProfileApplicationModeCreateEvent;
import net.bratelor.api.parent.events.ProfileEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileApplicationMode;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.database.DatabaseHelper;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.dao.NotificationItemDaoImpl;
import net.bratelor.parent.database.models.NotificationItem;
import net.bratelor.parent.models.PushNotification;
import net.bratelor.parent.scenes.BaseParentActivity;

/**
 * Application mode screen
 */
public class AppModeActivity extends BaseParentActivity {

    // profile
    private Profile profile;

    // avatar
    private ImageView avatarView;

    // message
    private TextView messageView;

    // generic id
    private long genericId;

    // profile id
    private long profileId;

    /**
     * Only the profile survives recreation; the ids and message are read again from the launching
     * intent in onCreate. A restored profile lets onStart skip a new request.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save profile model
        outState.putSerializable("arg_profile", profile);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.parent_activity_app_mode;
    }

    /**
     * On block button click
     * @param v View
     */
    private void clearFocusAndHideKeyboard(@SuppressWarnings("unused") View v)
    {
        // The block button sends mode 1 and the permit button sends mode 0. In both cases
        // sendAppMode then closes the screen.
        sendAppMode(1);
    }

    /**
     * Show profile data on UI
     */
    private void showProfile()
    {
        // set profile image
        loadAvatar();

        // update state
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    /**
     * Load the profile
     */
    private void loadProfile()
    {
        // request the profile
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        // The loading state is set first so the UI shows progress until onProfileLoaded switches
        // it to RESPONSE.
        BusProvider.getMainBus().post(new ProfileEvent(profileId));
    }

    /**
     * On permit button click
     * @param v View
     */
    private void onPermitClicked(@SuppressWarnings("unused") View v)
    {
        sendAppMode(0);
    }

    /**
     * Load the avatar
     */
    private void loadAvatar()
    {
        // load the avatar if available
        if(profile != null) {
            // A null profile leaves the view untouched. A remote avatar wins. Without one, a
            // gender of exactly "F" gets the girl placeholder, and any other value, null included,
            // gets the boy placeholder. Every branch is cropped to a circle.
            if (profile.avatar != null) {
                Picasso
                    .get()
                    .load(profile.avatar)
                    .transform(new CircleTransformation())
                    .into(avatarView);
            } else if (TextUtils.equals(profile.gender, "F")) {
                Picasso
                    .get()
                    .load(R.drawable.parent_im_placeholder_girl)
                    .transform(new CircleTransformation())
                    .into(avatarView);
            } else {
                Picasso
                    .get()
                    .load(R.drawable.parent_im_placeholder_boy)
                    .transform(new CircleTransformation())
                    .into(avatarView);
            }
        }
    }

    void sendAppMode(int mode)
    {
        // validate generic ID and profile ID
        if(genericId != -1 && profileId != -1) {
            // Reached only when both ids came from the intent; a missing extra leaves -1.
            // Otherwise nothing is deleted or sent and only a toast is shown.
            DatabaseHelper databaseHelper = DatabaseHelperFactory.getInstance();
            // delete locally cached prompt
            if (databaseHelper != null) {
                // The cast requires the helper to return the NotificationItemDaoImpl, which
                // declares the lookup used below; any other DAO type throws ClassCastException.
                NotificationItemDaoImpl notificationItemDao = (NotificationItemDaoImpl) databaseHelper.findDao(NotificationItem.class);
                try {
                    // delete records with the same type in the similar profile
                    List<NotificationItem> notificationItems = notificationItemDao.findByProfileAppAndType(profileId, genericId, PushNotification.PushType.APP_MODE.name());
                    // Every APP_MODE prompt for this profile and application is removed, not just
                    // one, so duplicates cannot linger in the cache.
                    if (!LibraryHelper.isCollectionEmpty(notificationItems)) {
                        // delete from the database
                        notificationItemDao.delete(notificationItems);
                    }
                } catch (SQLException e) {
                    // A database failure is only logged; the mode request below is still built and
                    // sent.
                    LogHelper.logErrorWithThrowable(AppModeActivity.class.getSimpleName(), "SQL error", e);
                }
            }

            // set application mode
            ProfileApplicationMode mProfileApplicationMode = new ProfileApplicationMode();
            // application takes the generic id from the intent, and mode is the value chosen by
            // the button.
            mProfileApplicationMode.mode = mode;
            mProfileApplicationMode.application = genericId;
            mProfileApplicationMode.profile = profileId;
            // send request
            BusProvider.getMainBus().post(new ProfileApplicationModeCreateEvent(mProfileApplicationMode));
        } else {
            // show error
            Toast.makeText(getApplicationContext(), R.string.unknown_exception, Toast.LENGTH_SHORT).show();
        }

        // set result
        setResult(Activity.RESULT_OK);
        // Runs on both branches, so the screen closes whether or not a request went out.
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
        // The toolbar must be installed first; until then getSupportActionBar has no bar to return
        // for the title.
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

        // get saved state if it is available
        if(savedInstanceState != null) {
            // profile
            profile = (Profile) savedInstanceState.getSerializable("arg_profile");

            // load the avatar from cache
            loadAvatar();
        }

        // Stays null when there is no intent or no message extra; setText(null) then shows an
        // empty message.
        String message = null;

        // get message and enabled state
        Intent intent = getIntent();
        if(intent != null) {
            // generic id
            genericId = intent.getLongExtra("arg_generic_id", -1L);
            // profile id
            profileId = intent.getLongExtra("arg_profile_id", -1L);
            // message
            message = intent.getStringExtra("arg_message");
            // enabled state
            boolean enabled = intent.getBooleanExtra("arg_is_enabled", false);
            // A missing arg_is_enabled extra counts as false, so the action bar is left as is.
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

        // load if not restored and the profile is not loaded yet
        if(!wasRestored && profile == null) {
            // Skipped when wasRestored is set or a profile is already held, so returning to the
            // screen does not fetch it again.
            loadProfile();
        }
    }


    //------------------------------------------------------
    // Events
    //------------------------------------------------------

    /**
     * Profile callback
     * @param profile Profile
     */
    @Subscribe
    public void onProfileLoaded(Profile profile)
    {
        // The incoming profile may be null; showProfile then draws no avatar but still ends the
        // loading state.
        this.profile = profile;

        // show the profile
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
        // These overrides only delegate. Otto looks for @Subscribe methods on the registered class
        // itself, not its superclasses, so they must be declared here to receive the errors.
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
        super.onServerInternalException(e);
    }
}
