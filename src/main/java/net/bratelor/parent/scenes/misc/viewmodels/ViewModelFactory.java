/*
 * Maps a misc screen type to its view model class and obtains the instance from a
 * ViewModelProvider scoped to the given activity.
 */
package net.bratelor.parent.scenes.misc.viewmodels;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.bratelor.parent.scenes.misc.MiscActivity;

/**
 * Returns a new ViewModel
 */
public final class ViewModelFactory {

    /**
     * Creates a ViewModel object by fragment type
     */
    public static BaseMiscViewModel create(FragmentActivity activity, MiscActivity.MiscType type, Bundle args) {
        // Each branch is activity scoped, so repeated calls for one activity return the same
        // instance.
        switch (type) {
            case WebView:
                return new ViewModelProvider(activity).get(WebViewViewModel.class);
            case Subscription:
                return new ViewModelProvider(activity).get(SubscriptionViewModel.class);
        }

        // Reached for any type the switch does not match.
        return null;
    }
}
