package net.bratelor.library.login.scenes.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.bratelor.library.LibraryData;
import net.bratelor.library.login.scenes.login.fragments.LoginFragment;
import net.bratelor.library.login.scenes.login.fragments.LoginPasswordFragment;
import net.bratelor.library.login.scenes.login.fragments.LoginStatusFragment;
import net.bratelor.library.login.scenes.login.fragments.LoginValidationFragment;
import net.bratelor.library.login.scenes.login.fragments.ModuleSelectionFragment;
import net.bratelor.library.login.scenes.login.fragments.PasswordRecoveryFragment;
import net.bratelor.library.login.scenes.login.fragments.PasswordRecoveryStatusFragment;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.scenes.login.LoginActivity;

/**
 * Navigation of the login flow. Each step is a {@link LoginActivity} of its own, started with the
 * step in arg_section_number and the step's values as extras; the step's view models read those
 * extras from their saved state.
 */
public class LoginRouter extends BaseRouter
{
    public LoginRouter(FragmentActivity activity)
    {
        super(activity);
    }

    private static Bundle credentials(String genericId, String authToken, String email, String password)
    {
        Bundle args = new Bundle();
        args.putString(LibraryData.ARG_GENERIC_ID, genericId);
        args.putString(LibraryData.ARG_AUTH_TOKEN, authToken);
        args.putString(LibraryData.ARG_EMAIL, email);
        args.putString(LibraryData.ARG_PASSWORD, password);
        return args;
    }

    /**
     * Starts the login activity at the given step.
     */
    private void openScreen(LoginActivity.LoginScreen screen, Bundle args)
    {
        if (!canNavigate())
            return;

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtras(args);
        intent.putExtra(LibraryData.ARG_SECTION_NUMBER, screen);
        activity.startActivity(intent);
    }

    /**
     * Starts an activity of the app by class name, with the login's values.
     */
    private void openFastLogin(String className, Bundle args)
    {
        if (!canNavigate())
            return;

        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), className);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    /**
     * Shows the step's fragment in the host's container.
     */
    public void showScreen(LoginActivity.LoginScreen screen, Bundle args)
    {
        Fragment fragment;
        switch (screen)
        {
            case LoginStatus:
                fragment = LoginStatusFragment.newInstance(args);
                break;
            case LoginPassword:
                fragment = LoginPasswordFragment.newInstance(args);
                break;
            case LoginValidation:
                fragment = LoginValidationFragment.newInstance(args);
                break;
            case PasswordRecovery:
                fragment = PasswordRecoveryFragment.newInstance(args);
                break;
            case PasswordRecoveryStatus:
                fragment = PasswordRecoveryStatusFragment.newInstance(args);
                break;
            case ModuleSelection:
                fragment = ModuleSelectionFragment.newInstance(args);
                break;
            default:
                fragment = LoginFragment.newInstance(args);
                break;
        }
        showFragment(fragment, false);
    }

    public void openPasswordLogin(String email)
    {
        Bundle args = new Bundle();
        args.putString(LibraryData.ARG_EMAIL, email);
        openScreen(LoginActivity.LoginScreen.LoginPassword, args);
    }

    public void openLoginStatus()
    {
        openScreen(LoginActivity.LoginScreen.LoginStatus, new Bundle());
    }

    public void openPasswordRecovery(String email)
    {
        Bundle args = new Bundle();
        args.putString(LibraryData.ARG_EMAIL, email);
        openScreen(LoginActivity.LoginScreen.PasswordRecovery, args);
    }

    public void openPasswordRecoveryStatus()
    {
        openScreen(LoginActivity.LoginScreen.PasswordRecoveryStatus, new Bundle());
    }

    public void openLoginValidation(String genericId, String authToken, String email, String password)
    {
        openScreen(LoginActivity.LoginScreen.LoginValidation, credentials(genericId, authToken, email, password));
    }

    public void openModuleSelection(String genericId, String authToken, String email, String password)
    {
        openScreen(LoginActivity.LoginScreen.ModuleSelection, credentials(genericId, authToken, email, password));
    }

    /**
     * Opens the locker's fast login ({@link LibraryData#FAST_LOGIN_LOCKER}).
     */
    public void openLagoonFastLogin(String genericId, String authToken, String email, String password)
    {
        openFastLogin(LibraryData.FAST_LOGIN_LOCKER, credentials(genericId, authToken, email, password));
    }

    /**
     * Opens the parent's fast login ({@link LibraryData#FAST_LOGIN_PARENT}).
     */
    public void openParentFastLogin(String genericId, String authToken, String email, String password)
    {
        openFastLogin(LibraryData.FAST_LOGIN_PARENT, credentials(genericId, authToken, email, password));
    }
}
