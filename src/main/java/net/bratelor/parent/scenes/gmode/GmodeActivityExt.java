package net.bratelor.parent.scenes.gmode;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.bus.events.GmodeSkipEvent;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.library.login.scenes.gmode.GmodeRouter;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.gmode.viewmodels.GmodeDetailsViewModel;
import net.bratelor.parent.utils.helpers.ParentHelper;

public class GmodeActivityExt extends GmodeActivity implements GenericFragment.GenericFragmentCallbacks
{
    /**
     * ViewModel to handle details
     */
    private GmodeDetailsViewModel detailsViewModel;

    /**
     * Layout used by this activity
     * @return The layout ID that must be used
     */
    @Override
    protected int getLayoutResId () {
        return R.layout.parent_activity_details;
    }

    /**
     * Create a new router to handle the components on this screen
     */
    @Override
    protected GmodeRouter createRouter () {
        return new GmodeRouterExt(this);
    }

    /**
     * Initialize the router for this activity
     * @param intent The intent this activity was started with
     * @param initialSection The section type this activity needs to show initially
     */
    @Override
    protected void initRouter (final Intent intent, final GmodeType initialSection)
    {
        // Created and initialised before super.initRouter, so the view model is ready by the time
        // the base router setup runs. Scoping to this activity keeps the same instance across
        // configuration changes.
        detailsViewModel = new ViewModelProvider(this).get(GmodeDetailsViewModel.class);
        detailsViewModel.attachActivity(this);
        super.initRouter(intent, initialSection);
    }

    /**
     * Update the title of this activity
     * @param type The type of state this title is for
     */
    private void updateTitle (GmodeType type)
    {
        Resources res = getResources();

        // Only GmodeSelection sets a title. Any other type leaves the current action bar title
        // unchanged.
        switch (type) {
            case GmodeSelection:
                LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.google_id_title));
                break;
        }
    }

    /**
     * Show a toast describing the result of the skip event
     */
    protected void showSkipResult (GmodeSkipEvent event)
    {
        // -1 means no message applies, and no toast is shown.
        int rstResource = -1;

        if (event.isGmodeSet()) {
            rstResource = R.string.google_id_authenticated;
        }

        // Checked after the authenticated case, so when both flags are set the timeline failure
        // message is the one shown.
        if (event.isTimelineUnset()) {
            rstResource = R.string.google_id_timeline_failed;
        }

        if (rstResource != -1) {
            Toast.makeText(getApplicationContext(), rstResource, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called when this activity is created
     * @param savedInstanceState The bundle with all the saved states
     */
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // gmodeType comes from the base activity and must already be set when super.onCreate
        // returns.
        updateTitle(gmodeType);
	}

    /**
     * Called when the gmode step is skipped
     * @param event The skip event
     */
    @Subscribe
    public void onGmodeSkipCalled (GmodeSkipEvent event)
    {
        // A toast appears only for a successful skip. The back stack is popped either way.
        if (event.isSuccessful()) {
            showSkipResult(event);
        }

        router.popBackStack(this, 0);
    }

    /**
     * Called when there is an invalid profile
     * @param e The exception
     */
    @Subscribe
    @Override
    public void onInvalidProfileException (InvalidProfileException e)
    {
        super.onInvalidProfileException(e);
        // An invalid profile is treated as a failed skip, so no toast is shown and the screen
        // still navigates back.
        onGmodeSkipCalled(new GmodeSkipEvent(false));
    }

    /**
     * Called when there is an invalid user
     * @param e The exception
     */
    @Subscribe
    @Override
    public void onInvalidUserException (InvalidUserException e)
    {
        super.onInvalidUserException(e);

        // Account data is cleared before the app restarts, so the restart does not begin with the
        // old account.
        ParentHelper.clearAccountData(this);
        BaseRouter.restartApp(this);
    }

    /**
     * Called when there is a network error
     * @param e The exception
     */
    @Subscribe
    @Override
    public void onNetworkErrorException (NetworkErrorException e)
    {
        super.onNetworkErrorException(e);
    }

    /**
     * Called when there is a server internal error
     * @param e The exception
     */
    @Subscribe
    @Override
    public void onServerInternalException (ServerInternalException e)
    {
        super.onServerInternalException(e);
    }
}
