package net.bratelor.parent.screentracker.scenes.capture;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.interfaces.ScreenType;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.scenes.BaseModuleActivity;
import net.bratelor.parent.screentracker.scenes.BaseModuleViewModel;
import net.bratelor.parent.screentracker.scenes.capture.viewmodels.ViewModelFactory;

/**
 * Details related implementation
 */
public class DetailsActivity extends BaseModuleActivity implements GenericFragment.GenericFragmentCallbacks {

    /**
     * getValue is the int that showDetails writes under arg_section_number.
     */
    public enum DetailsType implements ScreenType {
        Capture(1),
        CaptureSlider(2);

        private final int value;

        DetailsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DetailsType valueOf(int value) {
            for (DetailsType type : values()) {
                if(type.getValue() == value) {
                    return type;
                }
            }
            // An int that matches no type yields null rather than an exception. This overload sits
            // beside the generated valueOf(String).
            return null;
        }
    }

    //region fields
    protected BaseModuleViewModel viewModel;
    protected DetailsRouter router;
    protected DetailsType detailsType;
    //endregion fields

    @Override
    protected int getLayoutResId() {
        return R.layout.screentracker_activity_details;
    }

    //region callbacks
    @Override
    public void onActionResult(int action, String data) {
    }
    //endregion callbacks

    //region utils
    private DetailsType resolveDetailsType(Intent intent, DetailsType detailsType) {
        // check extras
        if(detailsType == null) {
            // openSlider puts the DetailsType enum itself under this key, not its int value, so it
            // is read back as a Serializable.
            if(intent.hasExtra("arg_section_number")) {
                detailsType = (DetailsType)intent.getSerializableExtra("arg_section_number");
            } else {
                // With no extra and no preset type, the screen defaults to Capture.
                detailsType = DetailsType.Capture;
            }
        }

        return detailsType;
    }

    private void applyTheme(DetailsType detailsType) {
        // check details type
        switch (detailsType) {
            case CaptureSlider:
            case Capture:
                setTheme(R.style.ScreenTrackerTheme_Design_Capture);
                getWindow().setStatusBarColor(getResources().getColor(R.color.screentracker_bg_dashboard_capture_dark));
                break;
            default:
                setTheme(R.style.ScreenTrackerTheme_Design);
                getWindow().setStatusBarColor(getResources().getColor(R.color.screentracker_color_primary_dark));
                break;
        }
    }

    @Override
    protected GenericFragment getCurrentFragment() {
        // Returns null when the container holds no fragment. A fragment there that is not a
        // GenericFragment throws ClassCastException.
        return (GenericFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
    //endregion utils

    //region setup
    /**
     * Changes title according to details type
     * @param detailsType the details type
     */
    protected void setTitleForType(DetailsType detailsType) {
        // check resources
        Resources resources = getResources();
        switch (detailsType) {
            case Capture:
                // check title
                if(!TextUtils.isEmpty(viewModel.getTitle())) {
                    // set new title
                    LibraryHelper.setActionBarTitle(getSupportActionBar(), viewModel.getTitle());
                } else {
                    // set default title
                    LibraryHelper.setActionBarTitle(getSupportActionBar(), resources.getString(R.string.screentracker_dashboard_description));
                }
                break;
            // Unlike Capture, an empty title here leaves the action bar title as it was.
            case CaptureSlider:
                // check title
                if(!TextUtils.isEmpty(viewModel.getTitle())) {
                    // set new title
                    LibraryHelper.setActionBarTitle(getSupportActionBar(), viewModel.getTitle());
                }
                break;
        }
    }

    /**
     * Sets up model and router
     * @param intent the intent to check for
     * @param detailsType the details type
     */
    protected void initViewModel(final Intent intent, final DetailsType detailsType) {
        // get params values
        final Bundle args;
        // check extras
        if(intent.getExtras() != null) {
            args = intent.getExtras();
        } else {
            // An empty Bundle stands in for missing extras, so ViewModelFactory and showDetails
            // always receive a non-null args.
            args = new Bundle();
        }
        // initialize view model
        viewModel = ViewModelFactory.create(this, detailsType, args);
        // initialize router
        router = new DetailsRouter(this);
        // check if the activity was restored
        if(!wasRestored) {
            // navigate to chosen fragment
            router.showDetails(detailsType, args);
        }
    }
    //endregion setup

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    //region lifecycle
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2007 is the request code DetailsRouter.openSlider uses. Only that result is forwarded to
        // the fragment in the container, and super still runs for every code.
        if(requestCode == 2007) {
            // get the current fragment
            final Fragment current = this.getCurrentFragment();
            // forward the result to the fragment
            if (current != null) {
                current.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * applyTheme has to run before super.onCreate, because setTheme only affects views inflated
     * after it. initViewModel and the title setup come after super, once the layout exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // extract main fragment from the intent
        detailsType = resolveDetailsType(getIntent(), detailsType);

        // restore theme
        applyTheme(detailsType);

        // call super to keep on creating
        super.onCreate(savedInstanceState);
        // initialize view model
        initViewModel(getIntent(), detailsType);
        // initialize tool bar and add behaviors
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // set new toolbar
        setSupportActionBar(toolbar);
        // get action bar
        final ActionBar actionBar = getSupportActionBar();

        // The action bar is null when no toolbar was found or set.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // configure title
        setTitleForType(detailsType);
    }
    //endregion lifecycle

    //region error handling
    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException e) {
        // Re-declared with @Subscribe so Otto finds the handler on this class as well.
        super.onInvalidProfileException(e);
    }

    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException e) {
        super.onNetworkErrorException(e);

    }

    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException e) {
        super.onInvalidUserException(e);
    }

    @Subscribe @Override
    public void onServerInternalException(ServerInternalException e) {
        super.onServerInternalException(e);
    }
    //endregion error handling
}
