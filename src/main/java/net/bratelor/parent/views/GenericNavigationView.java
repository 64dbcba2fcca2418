/*
 * Base for drawer views that hold a list and an optional progress view and report selections to
 * the callbacks given in setUp. Callbacks are cleared on detach, so subclasses check them for null
 * before each call. showLoadingState swaps the list and the progress view. It dereferences
 * listView, which a subclass must assign before calling it.
 */
package net.bratelor.parent.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import net.bratelor.library.models.ViewModelResponse;

public abstract class GenericNavigationView extends NavigationView {
    protected NavigationDrawerCallbacks callbacks;
    protected ViewGroup progressView;
    protected ListView listView;

    public GenericNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the reference on detach means events that arrive later cannot reach the host.
        this.callbacks = null;
    }

    public void setUp(NavigationDrawerCallbacks callbacks, int position, Bundle args) {
        this.callbacks = callbacks;
    }

    public void showLoadingState(ViewModelResponse.LoadingState loadingState) {
        // LOADING hides the list. Both RESPONSE and ERROR show it again, so an error still shows
        // whatever rows the adapter holds.
        switch (loadingState) {
            case LOADING: {
                listView.setVisibility(GONE);
                if (progressView != null) {
                    progressView.setVisibility(VISIBLE);
                }
                break;
            }
            case RESPONSE:
            case ERROR:
                listView.setVisibility(VISIBLE);
                if (progressView != null) {
                    progressView.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Callbacks for navigation item selection.
     */
    public interface NavigationDrawerCallbacks<T> {

        void onSettingsSelected(int action);

        void onGmodeSelected(int action);

        void onSubscriptionSelected(int action);

        void onAppsSelected(int action);

        void onExternalLinkSelected(int action);

        void onHelpSelected(int action);

        /**
         * The only callback that also receives the view and the selected item.
         */
        void onProfileSelected(NavigationView navigationView, int position, T item);

        void onDashboardSelected(int position);

        void onProfilesSelected(int position);

        void onDefaultSelected(int id);
    }
}
