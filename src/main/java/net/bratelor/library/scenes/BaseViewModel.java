/*
 * Base view model that copies received arguments into its SavedStateHandle and ties main-bus
 * registration to an observed lifecycle owner. attach adds the view model as an observer, so the
 * owner's start and stop events call registerBus and unregisterBus. It also posts a
 * NetworkErrorException on the bus when the owner reported no network.
 */
package net.bratelor.library.scenes;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.utils.helpers.LibraryHelper;

public class BaseViewModel extends ViewModel implements ViewModelLifecycle, LifecycleObserver {

    protected final SavedStateHandle state;

    private boolean busRegistered;

    public BaseViewModel(SavedStateHandle state) {
        this.state = state;
    }

    /**
     * The exception reaches bus subscribers such as BaseActivity.onNetworkErrorException, which
     * handles it while the activity is started.
     */
    private void postNetworkError(boolean isConnected) {
        if (!isConnected) {
            BusProvider.getMainBus().post(new NetworkErrorException());
        }
    }

    @Override
    public void onBundleReceived(Bundle args) {
        // Null and empty bundles are ignored, and a key already present in state is overwritten.
        if (args != null && !args.isEmpty()) {
            for (String key : args.keySet()) {
                state.set(key, args.get(key));
            }
        }
    }

    /**
     * Attaches the view-model from a fragment
     */
    public void attachFragment(Fragment fragment) {
        boolean isConnected = LibraryHelper.isNetworkConnected(fragment.getContext());
        attach(fragment, isConnected);
    }

    /**
     * Attaches the view-model from an activity
     */
    public void attachActivity(FragmentActivity activity) {
        boolean isConnected = LibraryHelper.isNetworkConnected(activity);
        attach(activity, isConnected);
    }

    /**
     * A null owner skips observation, so lifecycle events never register the bus, but the offline
     * error is still posted.
     */
    public void attach(LifecycleOwner owner, boolean isConnected) {
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
        postNetworkError(isConnected);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    @CallSuper
    public void registerBus() {
        // The flag keeps the register and unregister calls balanced across repeated start and stop events.
        if (!busRegistered) {
            BusProvider.getMainBus().register(this);
            busRegistered = true;
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    @CallSuper
    public void unregisterBus() {
        // Matches the guard in registerBus: a stop without a prior start does not unregister.
        if (busRegistered) {
            BusProvider.getMainBus().unregister(this);
            busRegistered = false;
        }
    }
}
