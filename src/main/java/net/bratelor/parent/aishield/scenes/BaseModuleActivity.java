/*
 * A shared base activity for the module's screens makes sure AiShieldData is initialized before
 * any subclass reads it and looks up the common main-form and progress views. It also logs
 * analytics events under the module's event prefix and declares the bus handlers for the library's
 * API exceptions, each forwarding to the inherited handling.
 */
package net.bratelor.parent.aishield.scenes;

import android.os.Bundle;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.scenes.BaseActivity;
import net.bratelor.library.utils.helpers.AnalyticsHelper;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.aishield.BuildConfig;
import net.bratelor.parent.aishield.R;

public abstract class BaseModuleActivity extends BaseActivity {

    protected ViewGroup progressView;
    protected ViewGroup mainForm;

    protected void sendAnalyticsEvent(String key) {
        // The prefix comes from the build configuration, so a subclass passes only the event name,
        // such as "LookingGlassDetailsActivity".
        AnalyticsHelper.logAppEvent(getApplication(), key, BuildConfig.ANALYTICS_EVENT_PREFIX);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AiShieldData data = AiShieldData.INSTANCE;
        // Calling init only when it is not yet initialized avoids repeated synchronized setup each
        // time a screen is created; after destroy the next screen initializes again.
        if (!data.isInitialized()){
            data.init(this);
        }

        // These lookups come after super.onCreate, so they find the views only if the content view
        // has been set by that point.
        mainForm = findViewById(R.id.main_form);
        progressView = findViewById(R.id.progress);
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
