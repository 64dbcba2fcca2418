/*
 * Abstract base for fragments whose content view can hold progress, main form, swipe-refresh and
 * no-data sections, found by id. onCreateView asks the subclass for the view and caches these
 * sections, and applyLoadingState switches their visibility for each LoadingState. Every section
 * may be missing, so each step checks for null first. onAttach sets callbacks from the host
 * context unless they were set earlier or arg_is_fragment is true, and onDetach clears them. The
 * fragment also supplies CreationExtras so view models can get a SavedStateHandle.
 */
package net.bratelor.library.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.library.R;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.views.SwipeRefreshLayoutExt;

public abstract class GenericFragment extends Fragment {

    /**
     * callbacks
     */
    protected GenericFragmentCallbacks callbacks;

    /**
     * progress container
     */
    protected ViewGroup progressContainer;

    /**
     * progress spinner
     */
    protected ProgressBar progressSpinner;

    /**
     * main form
     */
    protected ViewGroup mainForm;

    /**
     * swipe refresh
     */
    protected SwipeRefreshLayout swipeRefresh;

    /**
     * no data form
     */
    protected ViewGroup noDataForm;

    public GenericFragment() {
        // What androidx.fragment does from 1.5 on (the build has 1.3), as BaseActivity does for
        // activities: view models built from CreationExtras get a SavedStateHandle holding the
        // fragment's arguments.
        SavedStateHandleSupport.enableSavedStateHandles(this);
    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Wraps the default extras so their entries stay, then adds the two owner keys that
        // SavedStateHandleSupport needs before it can build a SavedStateHandle.
        MutableCreationExtras extras = new MutableCreationExtras(super.getDefaultViewModelCreationExtras());
        extras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, this);
        extras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, this);
        // Arguments are added only when present, so they become the handle's initial values.
        if (getArguments() != null) {
            extras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, getArguments());
        }
        return extras;
    }

    /**
     * set loading visible
     */
    private void setLoadingVisible(final boolean visible) {
        // use progress container
        if (progressContainer != null) {
            // swipe refresh in progress: only stop it
            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                // While a user-started swipe refresh is running, a show request changes nothing,
                // so the swipe indicator serves as the loading display and the container is not
                // shown on top of it; only a hide request stops the refresh.
                if (visible == false) {
                    swipeRefresh.setRefreshing(visible);
                }
            } else {
                progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        // use spinner
        else {
            // Without a progress container in the content view, loading falls back to the
            // activity's spinner.
            setSpinnerVisible(visible);
        }
    }

    /**
     * set spinner visible
     */
    private void setSpinnerVisible(final boolean visible) {
        // has spinner
        if (progressSpinner != null) {

            // set visible
            if (visible) {
                progressSpinner.setVisibility(View.VISIBLE);
            }
            // hide
            else {
                progressSpinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * create content view
     *
     * @return content view, or null if there is none
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * @return is activity alive
     */
    public boolean isActivityAlive() {
        Activity activity = getActivity();
        // False as soon as the host is gone, its state is saved, or it is finishing or being
        // recreated; during a rotation, for example, isChangingConfigurations makes this false.
        return activity != null
                && !isStateSaved()
                && !activity.isDestroyed()
                && !activity.isFinishing()
                && !activity.isChangingConfigurations();
    }

    /**
     * check network
     */
    protected void checkNetwork() {
        if (!LibraryHelper.isNetworkConnected(getContext())) {
            // Only posts an error on the main bus when there is no connection; callers carry on
            // either way.
            BusProvider.getMainBus().post(new NetworkErrorException());
        }
    }

    /**
     * @see Fragment#getString(int)
     */
    public String getStringSafe(int id) {
        if (isAdded()) {
            // Fragment.getString needs an attached context and throws without one, so a detached
            // fragment gets an empty string instead.
            return getString(id);
        } else {
            return "";
        }
    }

    /**
     * called when keyboard event captured
     *
     * @param keyCode key code captured
     * @param event   the event of key down/up
     * @return control consume of key pressed
     */
    @SuppressWarnings("ParameterCanBeLocal")
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * listen swipe refresh event
     */
    public void onRefresh() {
        // Swipe-refresh hook; subclasses that override it lose this network check unless they call
        // super.
        checkNetwork();
    }

    /**
     * set result code
     */
    public void setResultCode(int resultCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode);
        }
    }

    /**
     * update layout
     *
     * @param state loading state
     */
    public void applyLoadingState(ViewModelResponse.LoadingState state) {
        // LOADING with a progress container hides the main form and shows the container. With no
        // container, the main form stays visible and only the activity spinner is shown.
        switch (state) {
            case RESPONSE: {
                if (noDataForm != null) {
                    noDataForm.setVisibility(View.GONE);
                }
                if (mainForm != null) {
                    mainForm.setVisibility(View.VISIBLE);
                }
                setLoadingVisible(false);
                break;
            }
            case LOADING: {
                // hide no data form
                if (noDataForm != null) {
                    noDataForm.setVisibility(View.GONE);
                }
                // hide main form
                if (progressContainer != null && mainForm != null) {
                    // The main form is hidden only when a container takes its place; with only the
                    // spinner, the content stays on screen.
                    mainForm.setVisibility(View.GONE);
                }
                // handle progress
                setLoadingVisible(true);
                break;
            }
            case ERROR: {
                // With a no-data form, ERROR shows it in place of the main form; without one, the
                // main form stays visible with whatever it last showed.
                if (noDataForm != null) {
                    noDataForm.setVisibility(View.VISIBLE);
                    if (mainForm != null) {
                        mainForm.setVisibility(View.GONE);
                    }
                } else if (mainForm != null) {
                    // show main form
                    mainForm.setVisibility(View.VISIBLE);
                }
                setLoadingVisible(false);
                break;
            }
        }
    }

    /**
     * update progress spinner
     */
    public void updateSpinner(ViewModelResponse.LoadingState state) {
        // handle progress
        setSpinnerVisible(state == ViewModelResponse.LoadingState.LOADING);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback set before attach is kept. Otherwise the host context must implement the
        // interface, unless arg_is_fragment is true; then callbacks stay null and each use is
        // null-checked.
        if (callbacks == null) {
            Bundle args = getArguments();
            boolean isFragment = args != null && args.getBoolean("arg_is_fragment");
            if (!isFragment) {
                try {
                    callbacks = (GenericFragmentCallbacks) context;
                } catch (ClassCastException e) {
                    // The cast failure is thrown again with a message naming the host and this
                    // fragment.
                    throw new ClassCastException(context.toString()
                            + " must implement GenericFragmentCallbacks for"
                            + toString());
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // create content view
        View parent = createContentView(inflater, container);
        // Returning early skips every lookup, so the section fields keep their previous values
        // (null on first creation).
        if (parent == null) {
            return null;
        }

        // initiate progress layout
        progressContainer = (ViewGroup) parent.findViewById(R.id.progress);
        Activity activity = requireActivity();
        // Looked up in the activity's view tree, not the content view, so this is the host's
        // spinner and is null if the activity layout lacks it.
        progressSpinner = activity.findViewById(R.id.progress_spinner);

        // initiate main form
        mainForm = (ViewGroup) parent.findViewById(R.id.main_form);

        // initiate swipe refresh
        swipeRefresh = parent.findViewById(R.id.swipe_refresh);

        // initiate no data form
        noDataForm = (ViewGroup) parent.findViewById(R.id.no_data_form);
        // With a swipe layout, pull-to-refresh calls onRefresh, and the extended layout uses the
        // main form, which may be null, as its scroll view.
        if (swipeRefresh != null) {
            // initiate swipe listener
            swipeRefresh.setOnRefreshListener(this::onRefresh);

            // set scroll view
            if (swipeRefresh instanceof SwipeRefreshLayoutExt) {
                ((SwipeRefreshLayoutExt) swipeRefresh).setScrollView(mainForm);
            }
        }

        // return
        return parent;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference after detach; the next onAttach resolves it again because
        // callbacks is null.
        callbacks = null;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops a running refresh indicator so it is not still spinning when the fragment comes
        // back.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * generic fragment callbacks
     */
    public interface GenericFragmentCallbacks {
        /**
         * Default no-op, so a host only needs to declare the interface.
         */
        default void onActionResult(int menu, String url) {
        }
    }
}
