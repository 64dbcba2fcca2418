package net.bratelor.library.scenes.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.R;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.login.scenes.login.LoginRouter;
import net.bratelor.library.scenes.BaseActivity;

/**
 * {@link LoginActivity} of application.
 */

public class LoginActivity extends BaseActivity implements GenericFragment.GenericFragmentCallbacks {

    /**
     * Screen identifiers
     */

    public enum LoginScreen {
        Login(0),

        LoginStatus(1),

        LoginPassword(2),

        LoginValidation(3),

        PasswordRecovery(4),

        PasswordRecoveryStatus(5),

        ModuleSelection(6);

        /**
         * Screens are matched by this explicit number, not by ordinal, so reordering the constants
         * keeps each screen's number as long as these arguments stay.
         */
        private final int value;

        LoginScreen(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * This overloads the built-in valueOf(String) by parameter type. It scans every constant
         * and returns null for an unknown number, for example valueOf(7), so callers must check
         * for null.
         */
        public static LoginScreen valueOf(int v) {
            for (LoginScreen st : LoginScreen.values()) {
                if (st.getValue() == v) {
                    return st;
                }
            }
            return null;
        }
    }

    /**
     * current screen
     */
    protected LoginScreen screen;

    /**
     * {@link LoginRouter} presenter
     */
    protected LoginRouter presenter;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // get the current screen
        screen = resolveScreen(getIntent(), screen);

        // apply the theme based on the parameters
        applyTheme(screen);

        // setTheme only affects views inflated after it runs, so the theme has to be chosen before
        // super.onCreate and the layout it sets up.
        super.onCreate(savedInstanceState);

        // initializes presenter
        initPresenter(getIntent(), screen);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutResId() {
        // get the empty base activity
        return R.layout.activity_base;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // broadcast case to fragment;
        GenericFragment fragment = getCurrentFragment();
        // No fragment may be shown yet, so the result is forwarded only when one exists.
        // Forwarding happens before the activity's own handling.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // call super
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves the screen to show
     *
     * @param intent the current intent
     * @param screen the current screen
     * @return the screen that should be selected
     */
    private LoginScreen resolveScreen(Intent intent, LoginScreen screen) {
        // try to resolve the screen from the argument
        if (screen == null) {
            // The field is null on a fresh instance, so on every create the intent extra, or the
            // default, decides the screen.
            if (intent.hasExtra("arg_section_number")) {
                // The extra must hold a LoginScreen; any other Serializable type throws
                // ClassCastException here.
                screen = (LoginScreen) intent.getSerializableExtra("arg_section_number");
            } else {
                // With no extra the flow starts at the email entry screen.
                screen = LoginScreen.Login;
            }
        }

        // return the screen that should be selected
        return screen;
    }


    /**
     * Changes the application theme
     *
     * @param screen the current screen
     */
    private void applyTheme(LoginScreen screen) {
        // Switching on a null enum throws NullPointerException, so resolveScreen must never yield
        // null.
        switch (screen) {
            case LoginStatus: {
                setTheme(R.style.LoginTheme_Design_Red);
                // Window.setStatusBarColor exists only from API 21, so older devices keep the
                // theme's status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.login_color_red_primary_dark));
                }
                break;
            }
            case LoginValidation: {
                setTheme(R.style.LoginTheme_Design_Blue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.login_color_blue_primary_dark));
                }
                break;
            }
            case Login: {
                setTheme(R.style.LoginTheme_Design_Violet);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.login_color_violet_primary_dark));
                }
                break;
            }
            // LoginPassword, PasswordRecovery, PasswordRecoveryStatus and ModuleSelection all use
            // the base login theme.
            default: {
                setTheme(R.style.LoginTheme_Design);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.login_color_primary_dark));
                }
            }
        }
    }

    /**
     * Initialize the {@link #presenter}
     *
     * @param intent the current intent
     * @param screen current screen
     */
    private void initPresenter(Intent intent, LoginScreen screen) {
        // create presenter
        presenter = new LoginRouter(this);

        // show the first screen unless restored
        if (!wasRestored) {
            // getExtras returns null when the intent carries none; an empty Bundle means
            // showScreen never receives null.
            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            // Only a non-restored start shows the resolved screen here, passing the intent's
            // extras to it.
            presenter.showScreen(screen, data);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException event) {
        // call super
        super.onInvalidUserException(event);
    }

    /**
     * {@inheritDoc}
     */
    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException event) {
        // call super
        super.onServerInternalException(event);
    }

    /**
     * {@inheritDoc}
     */
    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException event) {
        // call super
        super.onNetworkErrorException(event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActionResult(int status, String action) {
    }

    /**
     * {@inheritDoc}
     */
    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException event) {
    }
}
