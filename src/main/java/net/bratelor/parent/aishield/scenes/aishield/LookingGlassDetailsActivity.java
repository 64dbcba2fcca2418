/*
 * A details activity is locked to the LookingGlass type: the type is fixed before the parent's
 * onCreate runs, so the intent extra is ignored, the looking-glass theme applies and the details
 * fragment is shown. After setup it logs one analytics event naming this screen. The remaining
 * overrides forward to DetailsActivity and re-declare the bus handlers with @Subscribe.
 */
package net.bratelor.parent.aishield.scenes.aishield;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.parent.aishield.R;

public class LookingGlassDetailsActivity extends DetailsActivity implements GenericFragment.GenericFragmentCallbacks {

    @Override
    protected int getLayoutResId() {
        return R.layout.aishield_activity_details;
    }


    @Override
    protected void initContent(Intent intent, DetailsType detailsType) {
        super.initContent(intent, detailsType);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This has to be set before super.onCreate, because resolveType reads the intent extra
        // only when the field is still null.
        detailsType = DetailsType.LookingGlass;
        super.onCreate(savedInstanceState);

        // The event is sent after the parent's setup, so it is logged only once the screen has
        // been built, under the module's analytics prefix.
        sendAnalyticsEvent("LookingGlassDetailsActivity");
    }


    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException exception) {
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
