/*
 * Hosts the registration screens. onCreate picks the screen type, applies the login theme before
 * the base activity is created, then builds the view model and router and shows the first screen
 * unless state was restored. Results of activities started through the router arrive here and are
 * passed to the current fragment before the base handling runs. The bus event handlers only
 * delegate to the base activity, and RegisterType lists the screens with the int codes that the
 * router writes into fragment arguments.
 */
package net.bratelor.parent.scenes.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.interfaces.ScreenType;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.BaseParentActivity;
import net.bratelor.parent.scenes.BaseParentViewModel;
import net.bratelor.parent.scenes.register.viewmodels.ViewModelFactory;

/**
 * Register activity scene
 */
public class RegisterActivity extends BaseParentActivity implements GenericFragment.GenericFragmentCallbacks {

    /**
     * View model
     */
    private BaseParentViewModel viewModel;

    /**
     *  Router to display screens
     */
    private RegisterRouter router;

    /**
     * Screen type
     */
    private RegisterType registerType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    private RegisterType resolveType (Intent intent, final RegisterType currentType) {
        RegisterType registerType = currentType;

        // A type already held by the field wins. Otherwise the intent extra is used, and Avatar is
        // the default when the extra is absent.
        if(registerType == null) {
            if (intent.hasExtra("arg_section_number")) {
                registerType = (RegisterType) intent.getSerializableExtra("arg_section_number");
            } else {
                registerType = RegisterType.Avatar;
            }
        }

        return registerType;
    }

    private void applyTheme (final RegisterType registerType) {
        setTheme(R.style.LoginTheme_Design);
        getWindow().setStatusBarColor(getResources().getColor(R.color.login_color_primary_dark));
    }

    /**
     * Resolves the screen type and applies the theme before the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a new instance the field is still null, so the type comes from the intent.
        registerType = resolveType(getIntent(), registerType);
        // Android applies a theme only if it is set before the window's views are created, which
        // is why this runs ahead of super.onCreate.
        applyTheme(registerType);
        super.onCreate(savedInstanceState);
        setup(getIntent(), registerType);
    }

    protected void setup(Intent intent, final RegisterType registerType) {
        viewModel = ViewModelFactory.createViewModel(this, registerType);
        router = new RegisterRouter(this);

        // Only a fresh start adds the first screen.
        if (!wasRestored) {
            // showScreen writes the section code into this bundle, so an empty bundle is used when
            // the intent has no extras.
            final Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            router.showScreen(registerType, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The router starts the camera, picker and crop activities from this activity, so their
        // results land here and must be passed down for AvatarFragment to receive them.
        final Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActionResult(int action, String message) {
    }

    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException event) {
        super.onInvalidUserException(event);
    }

    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException event) {
        super.onInvalidProfileException(event);
    }

    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException event) {
        super.onServerInternalException(event);
    }

    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException event) {
        super.onNetworkErrorException(event);
    }

    /**
     *  Register screens
     */
    public enum RegisterType implements ScreenType {
        Avatar(16);

        private final int value;

        RegisterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear lookup by code: valueOf(16) gives Avatar and any other code gives null. This int
         * overload sits beside the enum's own valueOf(String).
         */
        public static RegisterType valueOf(int value) {
            for (RegisterType type : RegisterType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }

            return null;
        }
    }
}
