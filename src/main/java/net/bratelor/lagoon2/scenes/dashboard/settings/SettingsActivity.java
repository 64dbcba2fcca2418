package net.bratelor.lagoon2.scenes.dashboard.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.BaseLockerActivity;
import net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels.SettingsViewModel;
import net.bratelor.library.fragments.GenericFragment;

/**
 * The locker's settings, opened from the status screen once the parent has signed in. Hosts the
 * settings list and its sections.
 */
public class SettingsActivity extends BaseLockerActivity
        implements GenericFragment.GenericFragmentCallbacks
{
    /*
      View model shared with the settings fragments
     */
    private SettingsViewModel viewModel;

    /*
      Router
     */
    private SettingsRouter router;

    /**
     * Toolbar taps count up; at the threshold the locker's state is reported to the logs.
     */
    private void onToolbarClick(View view)
    {
        viewModel.incrementResult();
        if (viewModel.hasReachedThreshold())
        {
            viewModel.resetResult();
            viewModel.logDatabaseState(this);
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        router = new SettingsRouter(this);

        // setup toolbar and actionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setOnClickListener(this::onToolbarClick);

        // the settings list, with the arguments the status screen passed
        if (!wasRestored)
        {
            router.openSettings(getIntent().getExtras());
        }

        trackScreen("SettingsActivity");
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
