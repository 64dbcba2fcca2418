package net.bratelor.parent.scenes.login.fast;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import net.bratelor.api.parent.models.Token;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.BaseParentActivity;

/**
 * Perform authentication against the backend
 */

public class LoginFastActivity extends BaseParentActivity
{
    private LoginFastViewModel viewModel;
    private LoginFastRouter router;

    /**
     * Filter the viewModel when we should to follow a result
     */
    private static Boolean isNotLoading(ViewModelResponse viewModelResponse)
    {
        // Drops LOADING, so the handler only sees an error or a result.
        return viewModelResponse.getLoadingState() != ViewModelResponse.LoadingState.LOADING;
    }

    /**
     * Something that gets called when the token has been received
     *
     * @param viewModelResponse the login response
     */
    private void handleLoginResponse(ViewModelResponse viewModelResponse)
    {
        // Anything other than ERROR is treated as success, and its value is read as a Token.
        if (viewModelResponse.getLoadingState() == ViewModelResponse.LoadingState.ERROR)
        {
            Toast.makeText(getApplicationContext()
                    , viewModel.getErrorMessage(this, viewModelResponse.getError())
                    , Toast.LENGTH_LONG).show();

            viewModel.logout(this);
        }
        else
        {
            // save the data over here
            viewModel.trackLogin(getApplication());
            Token token = (Token) viewModelResponse.getValue();
            viewModel.saveAuthToken(this, token.token);
            viewModel.fetchPushToken(getApplication());
            // Opened last, because its flags clear this task.
            router.openDashboard();
        }
    }

    /**
     * Listen to login state in here
     */
    private void observeLogin()
    {
        TransformationsExt.filter(viewModel.getLoadingResult()
                , LoginFastActivity::isNotLoading)
                .observe(this, this::handleLoginResponse);
    }

    /**
     *
     * MARK: - Configuration overrides
     *
     */
    /**
     * @return the layout of the activity
     */
    @Override
    protected int getLayoutResId()
    {
        return R.layout.parent_activity_login_fast;
    }

    /**
     * Trigger the login request here
     */
    public void attemptLogin()
    {
        // True when the password is null or empty.
        boolean passw = !viewModel.isNotEmpty(viewModel.getPassword());
        if (!viewModel.isEmailValid(viewModel.getEmail()) || passw)
        {
            Toast.makeText(getApplicationContext()
                    , getString(R.string.invalid_login_error)
                    , Toast.LENGTH_LONG).show();

            viewModel.logout(this);
        }
        else
        {
            viewModel.submitLogin();
        }
    }

    /**
     *
     * MARK: - Activity overrides
     *
     */
    /**
     * Initialise the auth request here
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(LoginFastViewModel.class);
        viewModel.attachActivity(this);

        router = new LoginFastRouter(this);
        // The observer is registered in onCreate, before onStart starts the login.
        observeLogin();

        trackScreen("LoginFastActivity");
    }

    /**
     * Authenticate with the remote server here
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        // onStart runs again each time the activity comes back to the foreground, so login is
        // retried each time.
        attemptLogin();
    }
}
