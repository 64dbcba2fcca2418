/*
 * Base activity for the screen tracker module: on creation it makes sure the module singleton is
 * initialized, then looks up the form and progress containers by id. It also tags analytics events
 * with the module prefix and re-declares the profile, user, network and server error handlers as
 * bus subscribers, each passing straight to BaseActivity.
 */
package net.bratelor.parent.screentracker.scenes;

import android.os.Bundle;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.scenes.BaseActivity;
import net.bratelor.library.utils.helpers.AnalyticsHelper;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.ScreenTrackerData;

public abstract class BaseModuleActivity extends BaseActivity
{
    protected ViewGroup formView;
    protected ViewGroup progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // check configuration
        final ScreenTrackerData data = ScreenTrackerData.INSTANCE;
        // init is synchronized and initPreferences keeps the first preferences, so two activities
        // reaching this check together still end with one preferences object.
        if (!data.isInitialized()) {
            data.init(this);
        }

        // findViewById returns null for either view if the current content view has no view with
        // that id, for example when no layout was set during super.onCreate.
        formView = findViewById(R.id.main_form);
        progressView = findViewById(R.id.progress);
    }

    protected void logAnalyticsEvent(final String event)
    {
        // The prefix is the module value from ScreenTrackerData, which mirrors the build config.
        AnalyticsHelper.logAppEvent(getApplication(), event,
                ScreenTrackerData.ANALYTICS_EVENT_PREFIX);
    }

    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException e)
    {
        super.onInvalidProfileException(e);
    }

    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException e)
    {
        super.onInvalidUserException(e);
    }

    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException e)
    {
        super.onNetworkErrorException(e);
    }

    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException e)
    {
        super.onServerInternalException(e);
    }
}
