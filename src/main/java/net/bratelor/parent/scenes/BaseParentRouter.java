/*
 * Opens the subscription screen for a given feature by launching MiscActivity for a result, with a
 * request code that identifies the feature.
 */
package net.bratelor.parent.scenes;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import net.bratelor.api.parent.models.Account;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.parent.scenes.misc.MiscActivity;
import net.bratelor.parent.scenes.misc.fragments.SubscriptionFragment;

public class BaseParentRouter extends BaseRouter {
    public BaseParentRouter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Each feature maps to its own request code so the caller can tell the results apart:
     * ScreenMirror gives 2007, Timeline 2008, LookingGlass 2009, and any other type 2006.
     */
    private static int requestCodeFor(SubscriptionFragment.FeatureType type) {
        switch (type) {
            case ScreenMirror:
                return 2007;
            case LookingGlass:
                return 2009;
            case Timeline:
                return 2008;
            default:
                return 2006;
        }
    }

    public static void openSubscription(Activity activity, Account account, SubscriptionFragment.FeatureType type)
    {
        Intent intent = new Intent(activity, MiscActivity.class);

        intent.putExtra("arg_section_number", MiscActivity.MiscType.Subscription);
        intent.putExtra("arg_account", account);
        intent.putExtra("arg_type", type);

        ActivityOptionsCompat options =  ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
        // The activity starts with a scene-transition bundle. For example, FeatureType.Timeline
        // comes back to the caller's onActivityResult with request code 2008.
        ActivityCompat.startActivityForResult(activity, intent, requestCodeFor(type), options.toBundle());
    }
}
