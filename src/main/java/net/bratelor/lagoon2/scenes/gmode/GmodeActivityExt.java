package net.bratelor.lagoon2.scenes.gmode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.gmode.viewmodels.GmodeViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.bus.events.GmodeSkipEvent;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.library.login.scenes.gmode.GmodeRouter;
import net.bratelor.library.scenes.BaseRouter;

/**
 * Activity hosting the gmode screens. It installs GmodeRouterExt and reacts to skip events and API
 * errors posted on the bus.
 */
public class GmodeActivityExt extends GmodeActivity
        implements GenericFragment.GenericFragmentCallbacks
{
    protected GmodeViewModel viewModel;

    @NonNull
    @Override
    protected GmodeRouter createRouter() {
        return new GmodeRouterExt(this);
    }

    @Override
    protected void initRouter(@Nullable Intent intent, @NonNull GmodeType type) {
        // The view model is set before super.initRouter runs. Fragments reach the same instance
        // through ViewModelProvider on this activity.
        viewModel = new ViewModelProvider(this).get(GmodeViewModel.class);
        super.initRouter(intent, type);
    }

    /**
     * When both flags are set, the timeline-failed message wins because it is assigned last. With
     * neither set, no toast is shown. The gmode flag is stored only when isGmodeSet is true.
     */
    protected void showSkipResult(GmodeSkipEvent event) {
        int messageId = -1;

        if(event.isGmodeSet()) {
            viewModel.setGmode(true);
            messageId = R.string.google_id_authenticated;
        }
        if(event.isTimelineUnset()) {
            messageId = R.string.google_id_timeline_failed;

        }

        if(messageId != -1) {
            Toast.makeText(
                    getApplicationContext(),
                    messageId,
                    Toast.LENGTH_LONG)
                .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onGmodeSkipCalled(GmodeSkipEvent event) {
        // A failed event pops the back stack to entry 0 and stays here. A successful one moves on
        // to the registration flow with PIN setup requested.
        if(!event.isSuccessful()) {
            router.popBackStack(this, 0);
            return;
        }
        // show result if needed
        showSkipResult(event);

        ((GmodeRouterExt) router).launchRegisterFlow(true);
    }

    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException exception) {
        super.onInvalidProfileException(exception);
        // call back flow
        onGmodeSkipCalled(new GmodeSkipEvent(false));
    }

    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException exception) {
        super.onInvalidUserException(exception);
        // Locker exit handling runs first, then the app is restarted.
        LockerHelper.handleExit(this);
        BaseRouter.restartApp(this);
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
