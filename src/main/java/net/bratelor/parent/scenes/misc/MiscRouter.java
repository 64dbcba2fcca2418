/*
 * Builds the fragment for a MiscType and shows it through the base router. showSection writes the
 * type's int value into the given bundle under "arg_section_number", so the caller's bundle is
 * changed. It then passes the bundle to the matching fragment factory, and both enum cases produce
 * a fragment.
 */
package net.bratelor.parent.scenes.misc;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.parent.scenes.BaseParentRouter;
import net.bratelor.parent.scenes.misc.fragments.SubscriptionFragment;
import net.bratelor.parent.scenes.misc.fragments.WebViewFragment;

public class MiscRouter extends BaseParentRouter {

    public MiscRouter(FragmentActivity activity) {
        super(activity);
    }

    public void showSection(MiscActivity.MiscType type, Bundle bundle) {
        bundle.putInt("arg_section_number", type.getValue());
        GenericFragmentExt fragment = null;
        switch( type ) {
            case WebView: {
                fragment = WebViewFragment.newInstance(bundle);
                break;
            }
            case Subscription: {
                fragment = SubscriptionFragment.newInstance(bundle);
                break;
            }
        }
        // The false flag is passed unchanged to BaseParentRouter.showFragment, whose effect is
        // decided there.
        showFragment(fragment, false);
    }
}
