/*
 * A host activity shows one AI Shield details screen, either the looking-glass details or the
 * looking-glass slider. onCreate resolves the screen type from a preset field or the launch
 * intent, applies the matching theme before the base class sets up the window, then builds the
 * view model and uses DetailsRouter to add the matching fragment. After that it sets up the
 * toolbar and picks its title from the view model's title or a default string. Activity results
 * carrying the looking-glass request code are forwarded to the fragment currently in the
 * container.
 */
package net.bratelor.parent.aishield.scenes.aishield;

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
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.aishield.R;
import net.bratelor.parent.aishield.scenes.BaseModuleActivity;
import net.bratelor.parent.aishield.scenes.BaseModuleViewModel;
import net.bratelor.parent.aishield.scenes.aishield.viewmodels.ViewModelFactory;

public class DetailsActivity extends BaseModuleActivity implements GenericFragment.GenericFragmentCallbacks {

    protected DetailsRouter router;
	protected DetailsType detailsType;
    // view model
    protected BaseModuleViewModel viewModel;

	/**
	 * A type set by a subclass before onCreate wins. Without one, the serializable
	 * "arg_section_number" extra is read, and LookingGlass is the fallback when that extra is
	 * missing.
	 */
	private DetailsType resolveType(Intent intent, DetailsType type) {
		if (type == null) {
			if (intent.hasExtra("arg_section_number")) {
				type = ((DetailsType)intent.getSerializableExtra("arg_section_number"));
			} else {
                type = DetailsType.LookingGlass;
            }
		}
		return type;
	}

	/**
	 * setTheme must run before super.onCreate builds the views, so onCreate calls this first. Both
	 * looking-glass types share the dark looking-glass theme and status-bar colour, and any other
	 * type gets the default design.
	 */
	private void applyTheme(DetailsType type) {
		// set theme based on type
		switch (type) {
			case LookingGlass:
			case LookingGlassSlider:
			{
				setTheme(R.style.AiShieldTheme_Design_LookingGlass);
                getWindow().setStatusBarColor(getResources().getColor(R.color.aishield_bg_dashboard_looking_glass_dark));
				break;
			}
			default: {
                setTheme(R.style.AiShieldTheme_Design);
				getWindow().setStatusBarColor(getResources().getColor(R.color.aishield_color_primary_dark));
				break;
			}
		}
	}

    @Override
    protected int getLayoutResId() {
        return R.layout.aishield_activity_details;
    }

    /**
     * @return fragment
     */
    @Override
    protected GenericFragment getCurrentFragment() {
        return (GenericFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }


    /**
     * LookingGlass falls back to the dashboard description when the view model has no title.
     * LookingGlassSlider sets the title only when one is present and otherwise leaves the
     * toolbar's title unchanged.
     */
    protected void applySubtitle(DetailsType type) {
        Resources resources = getResources();
        switch (type) {
            case LookingGlass: {
                if (!TextUtils.isEmpty(viewModel.getTitle())) {
                    LibraryHelper.setActionBarTitle(getSupportActionBar(), viewModel.getTitle());
                } else {
                    LibraryHelper.setActionBarTitle(getSupportActionBar(), resources.getString(R.string.aishield_dashboard_description));
                }
                break;
            }
            case LookingGlassSlider: {
                if (!TextUtils.isEmpty(viewModel.getTitle()))
                    LibraryHelper.setActionBarTitle(getSupportActionBar(), viewModel.getTitle());

                break;
            }
            default: {
                break;
            }

        }
    }

    protected void initContent(Intent intent, DetailsType detailsType) {
        // Without extras an empty Bundle is used, so the router can still write the section number
        // into it.
        Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();

        // create the view model
        viewModel = ViewModelFactory.forActivity(this, detailsType, args);

        router = new DetailsRouter(this);
        // The fragment is added only when wasRestored is false, which keeps a recreated activity
        // from stacking a second details fragment.
        if (!wasRestored)
            router.showDetails(detailsType, args);
    }

    @Override
    public void onActionResult(int actionResult, String actionId) {

    }


    @Override
    public AssetManager getAssets() {
        // Assets are taken from the current Resources object, whatever resources this activity
        // returns.
        return getResources().getAssets();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with the looking-glass request code reach the fragment. Every result,
        // forwarded or not, then goes on to the base class.
        if (requestCode == AiShieldData.ACTIVITY_RESULT_LOOKING_GLASS) {
            Fragment fragment = getCurrentFragment();
            if(fragment != null){
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type and theme are set before super.onCreate, and initContent runs after it because
        // it needs the restored state and the layout.
        detailsType = resolveType(getIntent(), detailsType);
        applyTheme(detailsType);

        super.onCreate(savedInstanceState);

        initContent(getIntent(), detailsType);

        // set the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        applySubtitle(detailsType);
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


    /**
     * Each type carries an int code that DetailsRouter stores in the fragment arguments under
     * "arg_section_number".
     */
    public enum DetailsType implements ScreenType {
        LookingGlass(1), LookingGlassSlider(2);

        private final int value;

        DetailsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * This overload does a reverse lookup by code: 2 gives LookingGlassSlider, and a code with
         * no match, such as 3, gives null.
         */
        public static DetailsType valueOf(int value) {
            for (DetailsType item : values())
                if (item.getValue() == value)
                    return item;

            return null;
        }
    }
}
