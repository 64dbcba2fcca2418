/*
 * Base for the library's activities: it inflates the subclass layout, binds views and reacts to
 * API errors that arrive on the main bus while the activity is started. Most error handlers first
 * set the GenericFragment in R.id.container to the ERROR state. They then show the message as a
 * toast when a network is available, or otherwise as an indefinite Snackbar whose retry action
 * refreshes that fragment or calls onRetry. Key presses go to the current fragment before the
 * default handling, and view-model creation extras carry the intent's extras.
 */
package net.bratelor.library.scenes;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.R;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;

/**
 * Base activity that hosts a fragment container and reports API errors received from the bus.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean wasRestored;
    protected CoordinatorLayout contentLayout;

    public BaseActivity() {
        // What androidx.activity does from 1.5 on (the build has 1.2): view models built from
        // CreationExtras get a SavedStateHandle holding the intent's extras.
        SavedStateHandleSupport.enableSavedStateHandles(this);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Starts from the inherited extras and adds both owners, so a SavedStateHandle can be
        // created for view models built from these extras.
        MutableCreationExtras extras = new MutableCreationExtras(super.getDefaultViewModelCreationExtras());
        extras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, this);
        extras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        // Set only when the intent carries extras; the handle then starts with those entries, such
        // as the "arg_email" that PasswordRecoveryViewModel reads.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, getIntent().getExtras());
        }
        return extras;
    }

    private void clearFocusAndHideKeyboard(View view) {
        view.clearFocus();
        LibraryHelper.hideKeyboard(this, view);
    }

    /**
     * Retry action of the Snackbar: with a network it refreshes the captured fragment, or calls
     * onRetry when there was none; while still offline, showError runs again and shows a new
     * Snackbar.
     */
    private void retryRequest(GenericFragment fragment, Exception exception, View retryView) {
        boolean isConnected = LibraryHelper.isNetworkConnected(this);
        if (isConnected) {
            if (fragment != null) {
                fragment.onRefresh();
            } else {
                onRetry();
            }
        } else {
            showError(exception);
        }
    }

    protected abstract int getLayoutResId();

    protected boolean isAlive() {
        return !isDestroyed() && !isFinishing() && !isChangingConfigurations();
    }

    /**
     * Returns null when the container is empty or holds a fragment that is not a GenericFragment.
     */
    protected GenericFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.container) instanceof GenericFragment) {
            return (GenericFragment) fragmentManager.findFragmentById(R.id.container);
        } else {
            return null;
        }
    }

    /**
     * Empty hook for subclasses; it is reached only through the Snackbar retry when no
     * GenericFragment was showing.
     */
    protected void onRetry() {
    }

    protected void showError(Exception error) {
        boolean isConnected = LibraryHelper.isNetworkConnected(this);
        if (isConnected) {
            Toast.makeText(getApplicationContext(),
                    ApiHelper.getErrorMessage(this, error), Toast.LENGTH_LONG).show();
        } else {
            // Captured once here, so a retry refreshes the fragment that was showing when the
            // error occurred.
            GenericFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
            // If the layout has no R.id.content view, no Snackbar appears and the offline error
            // offers no retry action.
            if (contentLayout != null) {
                Snackbar.make(contentLayout, ApiHelper.getErrorMessage(this, error),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.action_retry, view -> {
                            retryRequest(fragment, error, view);
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds, because binding looks up views in it.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        contentLayout = findViewById(R.id.content);
        if (contentLayout != null) {
            contentLayout.setOnClickListener(view -> clearFocusAndHideKeyboard(view));
        }

        // wasRestored is true only from a re-creation with saved state until the first onResume
        // clears it.
        if (savedInstanceState != null) {
            wasRestored = true;
        }
    }

    @Subscribe
    public void onInvalidProfileException(InvalidProfileException error) {
        GenericFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
        Toast.makeText(getApplicationContext(),
                ApiHelper.getErrorMessage(this, error), Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onInvalidUserException(InvalidUserException error) {
        // Unlike the other error handlers, this one leaves the fragment's loading state unchanged.
        Toast.makeText(getApplicationContext(),
                ApiHelper.getErrorMessage(this, error), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GenericFragment fragment = getCurrentFragment();
        // The fragment gets the first chance at each key; when it returns true, the activity's
        // default key handling is skipped.
        if (fragment != null && fragment.onKeyPressed(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onNetworkErrorException(NetworkErrorException error) {
        GenericFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
        showError(error);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityCompat.finishAfterTransition(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        boolean isProcessed = PermissionsHelper
                .handleRequestResult(this, requestCode, permissions, grantResults);

        // Results that PermissionsHelper reports as processed go to the current GenericFragment;
        // all others go to the default handling.
        if (isProcessed) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wasRestored = false;
    }

    @Subscribe
    public void onServerInternalException(ServerInternalException error) {
        GenericFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
        showError(error);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so the @Subscribe handlers run only while
        // the activity is started.
        BusProvider.getMainBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        BusProvider.getMainBus().unregister(this);
    }
}
