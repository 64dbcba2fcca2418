package net.bratelor.lagoon2.scenes.gmode;

import androidx.annotation.NonNull;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.bus.events.GmodeSkipEvent;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.login.scenes.gmode.GmodeRouter;

/**
 * Settings variant of the gmode activity. It uses GmodeSettingsRouterExt and finishes on success
 * instead of starting the registration flow.
 */
public class GmodeSettingsActivityExt extends GmodeActivityExt
        implements GenericFragment.GenericFragmentCallbacks
{
    @NonNull
    @Override
    protected GmodeRouter createRouter() {
        return new GmodeSettingsRouterExt(this);
    }

    @Subscribe
    @Override
    public void onGmodeSkipCalled(GmodeSkipEvent event) {
        if(!event.isSuccessful()) {
            router.popBackStack(this, 0);
            return;
        }
        // show result if needed
        showSkipResult(event);
        // A successful skip closes the activity after any toast.
        router.finishActivity();
    }

    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException exception) {
        // The parent handler calls onGmodeSkipCalled with a failed event. That dispatches to the
        // override here and pops the back stack.
        super.onInvalidProfileException(exception);
    }

    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException exception) {
        super.onInvalidUserException(exception);
    }

    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException exception) {
        super.onNetworkErrorException(exception);
    }

    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException exception) {
        super.onServerInternalException(exception);
    }
}
