package net.bratelor.lagoon2.scenes.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.BaseLockerActivity;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.interfaces.ScreenType;

/**
 * Register activity scene: one step of the sign-up, the child profile or the permission steps,
 * named by the RegisterType in "arg_section_number" (the sign-up's first screen when there is
 * none). The extras go to the shared RegisterViewModel and become the step's arguments.
 */
public class RegisterActivity extends BaseLockerActivity implements GenericFragment.GenericFragmentCallbacks {

    /**
     *  Router to display screens
     */
    protected RegisterRouter router;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final RegisterType registerType = (RegisterType) intent.getSerializableExtra("arg_section_number");
        final Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();

        new ViewModelProvider(this).get(RegisterViewModel.class).onBundleReceived(bundle);
        router = new RegisterRouter(this);

        // A restored activity keeps the fragment it already had.
        if (!wasRestored) {
            showScreen(registerType, bundle);
        }
    }

    /**
     * Shows the first fragment of this activity
     */
    protected void showScreen(RegisterType registerType, Bundle bundle) {
        router.showScreen(registerType, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The avatar step gets the camera, picker and crop results.
        final Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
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
        UserPassword(0),
        UserValidation(1),
        ModuleSelection(2),
        ProfileStart(3),
        Age(4),
        Avatar(5),
        Summary(6),
        ProfileEnd(7),
        PermissionsCore(8),
        PermissionsLocation(9),
        Capture(10),
        ModuleX(11),
        Overlay(12),
        Battery(13),
        Usage(14),
        Notifications(15),
        Admin(16),
        AutoStart(17),
        CustomPermissions(18),
        Accessibility(19),
        Pin(20),
        Final(21);

        private final int value;

        RegisterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
