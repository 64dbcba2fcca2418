package net.bratelor.lagoon2.scenes.dashboard.status;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.locker.events.AuthorizationEvent;
import net.bratelor.api.locker.models.AuthorizationStatus;
import net.bratelor.api.parent.events.LoginEvent;
import net.bratelor.api.parent.models.LoginStatus;
import net.bratelor.api.parent.models.Token;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.fragments.dashboard.status.ChatStatusFragment;
import net.bratelor.lagoon2.scenes.BaseLockerActivity;
import net.bratelor.lagoon2.utils.helpers.location.LocationHelper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.fragments.dialog.SignInDialogFragment;
import net.bratelor.library.interfaces.ScreenType;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;

/**
 * Status screen
 *
 */

public class StatusActivity extends BaseLockerActivity
        implements GenericFragment.GenericFragmentCallbacks,
        NavigationView.OnNavigationItemSelectedListener,
        SignInDialogFragment.SignInDialogListener
{

    //region Constant
    /**
     * Screen navigation items
     *
     */
    public enum StatusType implements ScreenType
    {
        //region Values
        /*
          chat status screen
         */
        Chat(0);

        /*
          The numeric value of the screen type
         */
        private final int value;

        /**
         * Internal constructor
         *
         * @param value the screenType
         */
        StatusType(int value)
        {
            // Fixed per constant; valueOf(int) matches against this number, so two constants must
            // never share a value.
            this.value = value;
        }

        /**
         * The numeric value of this screen type
         *
         * @return the requested value
         */
        public int getValue()
        {
            return value;
        }

        /**
         * Find the screen type matching a given value
         *
         * @param type the provided value
         * @return the matching type, or null if none matches
         */
        public static StatusActivity.StatusType valueOf(int type)
        {
            // Linear scan over all constants. For example 0 gives Chat, and any number with no
            // constant gives null rather than an exception.
            for (StatusActivity.StatusType empgroup : StatusActivity.StatusType.values())
            {
                if (empgroup.getValue() == type) return empgroup;
            }
            return null;
        }

        //endregion

    }

    //endregion

    //region Fields

    /*
      Current Status Type
     */
    protected StatusType statusType;

    /*
      Arguments passed to the shown fragment
     */
    protected Bundle arguments;

    /*
      Toolbar
     */

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /*
      DrawerLayout
     */

    @BindView(R.id.dl_status)
    DrawerLayout dlStatus;

    @BindView(R.id.nv_status)
    NavigationView nvStatus;

    /*
      Drawer Toggle
     */

    private ActionBarDrawerToggle drawerToggle;

    /*
      Show app version
     */

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    /*
      View Model
     */

     private StatusViewModel viewModel;

    /*
      Router
     */

    private StatusRouter router;

    //endregion

    //region Initializers

    /**
     * Initialize the components
     *
     */
    @Override
    protected void onCreate(Bundle savedState)
    {
        // The super call must come first, because the bound views used below (dlStatus, toolbar,
        // nvStatus, tvAppVersion) are only usable after the base class has set up the layout.
        super.onCreate(savedState);

        // get the received intents
        Intent intent = getIntent();
        if(intent != null)
        {
            // get the default screen to show
            if(statusType == null)
            {
                // The extra must hold a StatusType; any other serializable type under this key
                // makes the cast throw. When it is absent, the screen falls back to Chat.
                if(intent.hasExtra("arg_section_number")) {
                    statusType = (StatusType) intent.getSerializableExtra("arg_section_number");
                } else {
                    statusType = StatusType.Chat;
                }

            }

            // get any arguments
            if (intent.getExtras() != null) {
                // Copies the extras so that values added later, such as the section number, change
                // only this bundle and not the intent's own extras.
                arguments = new Bundle(intent.getExtras());
            } else {
                arguments = new Bundle();
            }

        }

        // prepare view model
        viewModel = new ViewModelProvider(this).get(StatusViewModel.class);

        // prepare router
        router = new StatusRouter(this);

        // prepare drawer toggle and listener
        drawerToggle =  new ActionBarDrawerToggle( this, dlStatus, toolbar,  R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {

            // While one drawer is open, the drawer on the other side is locked closed, so both can
            // never be open at once.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // Keep the other drawer closed while one is open
                if ( dlStatus.isDrawerOpen(Gravity.START) ) {
                    dlStatus.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                } else if ( dlStatus.isDrawerOpen( Gravity.END ) ) {
                    dlStatus.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                // Closing either drawer unlocks both sides and resets the content offset that
                // onDrawerSlide applied.
                super.onDrawerClosed(view);

                // Unlock both drawers
                dlStatus.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
                dlStatus.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                contentLayout.setTranslationX(0);

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Shifts the content by the open part of the drawer. For example, a 300 px drawer
                // at offset 0.5 moves the content 150 px right for the start drawer, or 150 px
                // left for the end drawer.
                super.onDrawerSlide(drawerView, slideOffset);

                // move the content along with the visible drawer
                if ( dlStatus.isDrawerVisible(Gravity.START) )
                {
                    contentLayout.setTranslationX( drawerView.getWidth() * slideOffset );

                } else if (  dlStatus.isDrawerVisible(Gravity.END) )
                {
                    contentLayout.setTranslationX( -drawerView.getWidth() * slideOffset );
                }

            }
        };

        dlStatus.addDrawerListener(drawerToggle);
        // With the indicator off, the toggle does not handle the home button, so the custom home
        // icon set below opens no drawer. The home press reaches the android.R.id.home case in
        // onOptionsItemSelected.
        drawerToggle.setDrawerIndicatorEnabled(false);
        // Run after the listener is attached, so the toggle reflects the drawer's current state.
        drawerToggle.syncState();

        // prepare menu listener
        nvStatus.setNavigationItemSelectedListener(this);

        // Set the app version name
        tvAppVersion.setText( String.format(getString(R.string.app_version), "4.6.104p") );

        // setup toolbar and actionBar
        setSupportActionBar(toolbar);

        // set title
        ActionBar actionBar = getSupportActionBar();

        // change back icon
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_fishbot);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // set the title
        updateTitle(statusType);

        // check all permissions are granted
        if( checkRequirements() )
        {
            // right requested fragment
            showFragment(statusType);

            // send tracking event
            trackScreen("StatusActivity");
        }
    }

    /**
     *  Check the security and registration state on each start.
     */
    @Override
    protected void onStart()
    {
        // Runs on every start, not only on creation. A debug or debuggable state is handled
        // exactly like an invalid user.
        super.onStart();

        // check if debugger is connected
        if(SecurityHelper.isDebugOrDebuggable(this))
        {
            // signal the issue
            onInvalidUserException(new InvalidUserException());
        }
        else if(LockerData.INSTANCE.isRegistered())
        {
            // request authorization status
            BusProvider.getMainBus().post(new AuthorizationEvent());
        }
        else
        {
            // go back to start
            BaseRouter.restartApp(StatusActivity.this);
        }
    }

    /**
     * Add routines after stop processing
     *
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        // hide drawers
        dlStatus.closeDrawers();
    }

    /**
     * Verify if the current status is properly defined, all the necessary permissions are granted
     * and the required configuration is done.
     *
     * @return Value if the app is good
     */
    private boolean checkRequirements()
    {
        // check if current user exists
        if( LockerData.INSTANCE.isRegistered() )
        {
            // check if all necessary permissions were granted
            return( router.checkPermissions() );
        }
        else
        {
            // notify the error
            Toast.makeText(getApplicationContext(), getString(R.string.invalid_user_exception), Toast.LENGTH_LONG).show();

            // reset the app
            BaseRouter.restartApp(StatusActivity.this);
        }

        // Reached only after the app has been restarted for an unregistered user.
        return(false);
    }

    /**
     * Request fragment to be shown
     *
     * @param type to be used to show
     */
    protected void showFragment(StatusType type)
    {
        // Skipped when wasRestored is set, so the container keeps the fragment it already holds
        // instead of receiving a second one.
        if( !wasRestored )
        {

            // Add arguments
            arguments.putInt("arg_section_number", type.getValue() );

            // show fragment
            Fragment fragment = null;

            // show the correct fragment
            switch( type )
            {
                case Chat: {
                    fragment = ChatStatusFragment.newInstance(arguments);
                    break;
                }

            }

            // No transaction is committed while the activity is finishing or being recreated for a
            // configuration change.
            if ( !isFinishing() && !isChangingConfigurations() )
            {
                getSupportFragmentManager()
                        .beginTransaction() // begin transaction
                        .replace(R.id.container, fragment)
                        .commit();
            }
        }
    }

    /**
     * Retrieve the layout resource
     *
     * @return Layout to be associated with this Activity
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_status;
    }

    //endregion

    //region Interface-based methods implementation

    /**
     * Forward the activity result to the current fragment
     *
     * @param requestCode the original request code
     * @param resultCode the result code returned
     * @param data the components to be used
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // get current fragment
        Fragment fragment = getCurrentFragment();
        if( fragment != null )
        {
            // The current fragment sees the result before the base class does.
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The authorization status has been received
     *
     * @param event the object with the event information
     */
    @Subscribe
    public void onAuthorization(AuthorizationStatus event)
    {
        // update location tracking when authorized
        if( event.isAuthorized && LocationHelper.hasLocationProvider(this) )
        {
            // Tracking is refreshed only when the device is authorized and a location provider is
            // available.
            LocationHelper.updateTracking(this, false);
        }
    }

    /**
     * Perform back button actions
     *
     */
    @Override
    public void onBackPressed()
    {
        // If a navigation drawer is open, first go back closing the drawer
        if ( dlStatus.isDrawerOpen(GravityCompat.START) || dlStatus.isDrawerOpen(GravityCompat.END) )
        {
            dlStatus.closeDrawers();
        }
        else
        {
            super.onBackPressed();
        }
    }
    /**
     * Called when an invalid profile is found
     *
     * @param event the event containing the exception details
     */
    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException event)
    {
        // Unlike the other error handlers, this one does not call super; it only logs and shows a
        // toast.
        LogHelper.logErrorWithThrowable( "StatusActivity", "onInvalidProfileException: ", event);

        // notify user
        Toast.makeText(getApplicationContext(), getString(R.string.invalid_user_exception), Toast.LENGTH_LONG).show();
    }

    /**
     * Called when an invalid user is found
     *
     * @param exception the event containing the exception details
     */
    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException exception)
    {
        // Otto only finds @Subscribe methods declared on the registered class itself, so this
        // override is what lets bus events reach the base handler.
        super.onInvalidUserException(exception);
    }

    /**
     * A network error is found
     *
     * @param event the exception to be processed
     */
    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException event)
    {
        super.onNetworkErrorException(event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Items with no match still close the drawer and count as handled.
        if ( id == R.id.action_feedback )
        {
            router.openHelpCenter();
        }
        else if ( id == R.id.action_privacy )
        {
            router.openPrivacyPolicy();
        }
        else if ( id == R.id.action_terms )
        {
            router.openTerms();
        }

        // close drawer
        dlStatus.closeDrawers();

        return true;

    }

    /**
     * A server internal error is found
     *
     * @param event the exception  to be processed
     */
    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException event)
    {
        super.onServerInternalException(event);
    }

    /**
     * Open the settings after a successful login
     *
     * @param event the login status
     */
    @Subscribe
    public void onStatusLoaded(LoginStatus event)
    {
        LogHelper.logWarning("StatusActivity", "Got login status: " + event);
        // Needs both a successful request and an authenticated result. The credentials come from
        // the last sign-in submitted with remember set.
        if( event.isSuccess && event.isAuthenticated )
        {
             router.openSettings(viewModel.getEmail(), viewModel.getPassword());
        }
        else
        {
            Toast.makeText(getApplicationContext(), getString(R.string.login_password_failed), Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    //region Auxiliary methods

    /**
     * Handle the action bar items; settings asks for sign in first
     *
     * @param  item Menu item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }

        // Handle your other action bar items.
        int id = item.getItemId();
        switch( id )
        {
            case R.id.action_settings:
            {
                // Settings is not opened directly; the sign-in dialog must succeed first, and
                // onStatusLoaded then opens it. The dialog is prefilled with the stored auth email
                // and has its neutral button flag off.
                Bundle args = new Bundle();
                args.putBoolean("arg_neutral_button", false);
                args.putSerializable("arg_email", LibraryData.INSTANCE.getAuthEmail());
                SignInDialogFragment dialog = SignInDialogFragment.newSignInInstance(this, args);
                dialog.show(getSupportFragmentManager(), "SignInDialogFragment");
                break;
            }
            case R.id.action_toolkit:
            {
                // The toolkit opens the end drawer, which in turn locks the start drawer.
                dlStatus.openDrawer(Gravity.END);
                break;
            }
            case android.R.id.home:
            {
                // Consumed with no action, since the drawer indicator is disabled.
                break;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;

    }

    /**
     * Inflate the menu; this adds items to the action bar if it is present.
     *
     * @param menu as the associated actions to be shown
     * @return boolean if items are shown or not
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.status_dashboard, menu);
        return true;
    }

    /**
     * Required interface method
     *
     */
    @Override
    public void onActionResult(int actionCode, String action) {

    }

    /**
     * Signing accepted
     *
     */
    @Override
    public void onSignInAccepted() {

    }

    /**
     * Signing submitted
     *
     * @param  email Email provided
     * @param  password Password provided
     * @param remember Store credentials
     */
    @Override
    public void onSignInSubmitted(String email, String password, boolean remember)
    {
        // Nothing is stored or sent unless remember is true, so a submit with remember off has no
        // effect here.
        if( remember )
        {
            // store the values
            viewModel.setEmail(email);
            viewModel.setPassword(password);

            // prepare the token
            Token token = new Token();
            // Built from the view model after storing, so onStatusLoaded later forwards the same
            // values that were sent.
            token.username = viewModel.getEmail();
            token.password = viewModel.getPassword();

            // send the request
            BusProvider.getMainBus().post(new LoginEvent(token));
        }
    }

    /**
     * Forget password option
     *
     */
    @Override
    public void onForgotPassword() {

    }

    /**
     * Update action bar title
     *
     * @param  statusType The screen type being shown
     **/
    private void updateTitle(StatusType statusType)
    {
        Resources resources = getResources();

        // get the proper title
        switch (statusType)
        {
            case Chat:
            {
                LibraryHelper.setActionBarTitle( getSupportActionBar(), resources.getString(R.string.status_title ));
                break;
            }
            // Not reached with Chat as the only constant; any constant added later gets the app
            // name as its title until it has its own case.
            default:
            {
                LibraryHelper.setActionBarTitle( getSupportActionBar(), resources.getString(R.string.app_name ));
                break;
            }
        }
    }

    //endregion
}
