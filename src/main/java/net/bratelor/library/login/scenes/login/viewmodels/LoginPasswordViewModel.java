package net.bratelor.library.login.scenes.login.viewmodels;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.parent.ApiProvider;
import net.bratelor.api.parent.events.LoginEvent;
import net.bratelor.api.parent.models.LoginStatus;
import net.bratelor.api.parent.models.Token;
import net.bratelor.library.LibraryData;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.utils.helpers.LogHelper;

/** The view model for login fragment. */
public final class LoginPasswordViewModel extends BaseViewModel
{
    /** The possible types of login. */
    public enum LoginType
    {
        /**
         * ANONYMOUS is used when the server reports no success. MFA is used when a second factor
         * is required. PASSWORD is used when the password alone authenticated.
         */
        ANONYMOUS,
        PASSWORD,
        MFA
    }

    /** The arguments stored for the view model. */
    private static final String ARG_EMAIL = "arg_email";
    private static final String ARG_AUTH_TOKEN = "arg_auth_token";
    private static final String ARG_GENERIC_ID = "arg_generic_id";
    private static final String ARG_PASSWORD = "arg_password";

    /** The API provider for API requests. */
    private final ApiProvider apiProvider = new ApiProvider(null);

    /** The live data for the state of view model. */
    private MediatorLiveData<ViewModelResponse.LoadingState> stateLiveData;

    /** The live data for the status of last request. */
    private MutableLiveData<ViewModelResponse> responseLiveData;

    /**
     * Only constructor of this class.
     *
     * @param savedStateHandle The state for the view model to fetch.
     */
    public LoginPasswordViewModel(SavedStateHandle savedStateHandle)
    {
        super(savedStateHandle);
    }

    /**
     * Converts the loading state of response to view model state.
     *
     * @param response The current status of the API requests.
     */
    private void updateLoadingState(ViewModelResponse response)
    {
        // ERROR is mapped to RESPONSE, so the screen also leaves the loading state on failure. The
        // error itself reaches observers through getResponses.
        switch (response.getLoadingState())
        {
            case LOADING:
                stateLiveData.setValue(ViewModelResponse.LoadingState.LOADING);
                break;
            case ERROR:
            case RESPONSE:
                stateLiveData.setValue(ViewModelResponse.LoadingState.RESPONSE);
                break;
            // Any other state passes through unchanged.
            default:
                stateLiveData.setValue(response.getLoadingState());
                break;
        }
    }

    /**
     * Set's responses to the response live data.
     *
     * @param response The response to dispatch.
     */
    private void postResponse(ViewModelResponse response)
    {
        // Responses are dropped until getResponses or getState has created the live data. setValue
        // must run on the main thread.
        if (responseLiveData != null)
            responseLiveData.setValue(response);
    }

    /**
     * Returns the auth token to login the device.
     *
     * @return The auth token to login the device.
     */
    public String getAuthToken()
    {
        // SavedStateHandle returns null for a key that was never set.
        return (String) state.get(ARG_AUTH_TOKEN);
    }

    /**
     * Returns the email to login the device.
     *
     * @return The email to login the device.
     */
    public String getEmail()
    {
        return (String) state.get(ARG_EMAIL);
    }

    /**
     * Returns the password to login the device.
     *
     * @return The password to login the device.
     */
    public String getPassword()
    {
        return (String) state.get(ARG_PASSWORD);
    }

    /**
     * Returns the generic id to login the device.
     *
     * @return The generic id to login the device.
     */
    public String getGenericId()
    {
        return (String) state.get(ARG_GENERIC_ID);
    }

    /**
     * Called by the bus on invalid profile status.
     *
     * @param exception The event captured by the bus.
     */
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException exception)
    {
        LogHelper.logErrorWithThrowable("LoginPasswordVM", "onInvalidProfileException: ", exception);

        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.ERROR));
    }

    /**
     * Called by the bus, when the login status fetched.
     *
     * @param status The status contains information about the login.
     */
    @Subscribe
    public void onLoginLoaded(LoginStatus status)
    {
        // On success the email is stored as the last used email, which LoginViewModel falls back
        // to. The csrf token and session id are stored as auth token and generic id for the
        // requests that follow.
        if (status.isSuccess)
        {
            LibraryData.INSTANCE.setAuthEmail(getEmail());
            setAuthToken(status.csrfToken);
            setGenericId(status.sessionId);

            // MFA takes precedence over isAuthenticated. If success is reported with neither flag
            // set, a response with no login type ends the loading.
            if (status.isMfaEnabled)
                postResponse(new ViewModelResponse<>(LoginType.MFA));
            else if (status.isAuthenticated)
                postResponse(new ViewModelResponse<>(LoginType.PASSWORD));
            else
                postResponse(new ViewModelResponse<>(ViewModelResponse.LoadingState.RESPONSE));
        }
        else
            postResponse(new ViewModelResponse<>(LoginType.ANONYMOUS));
    }

    /** @return Updates on the loading state of requests. */
    public LiveData<ViewModelResponse> getResponses()
    {
        if (responseLiveData == null)
            responseLiveData = new MutableLiveData<>();

        return responseLiveData;
    }

    /** @return Live data for the state of the view model. */
    public LiveData<ViewModelResponse.LoadingState> getState()
    {
        if (stateLiveData == null)
        {
            // The state is derived only from the responses, and building it also creates the
            // response live data.
            stateLiveData = new MediatorLiveData<>();
            stateLiveData.addSource(
                    getResponses(),
                    (Observer<ViewModelResponse>) response -> updateLoadingState(response)
            );
        }

        return stateLiveData;
    }

    /**
     * Returns if given sequence is valid to use as user password.
     *
     * @param inputSequence The user input sequence to test.
     *
     * @return If given sequence is valid to use as user password.
     */
    public boolean isValidSequence(@Nullable CharSequence inputSequence)
    {
        // Any non-empty text is accepted; no length or character rule applies.
        return !TextUtils.isEmpty(inputSequence);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void registerBus()
    {
        super.registerBus();

        // This view model's provider handles bus events only between ON_START and ON_STOP.
        BusProvider.getMainBus().register(apiProvider);
    }

    /**
     * Sends a login request with the stored email and the given password.
     *
     * @param password The password of the user.
     */
    public void login(String password)
    {
        // LOADING is posted before the request so the screen shows progress while waiting. The
        // answer comes through onLoginLoaded or onInvalidProfileException.
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.LOADING));

        // The password is kept in saved state, so it is still available after the process is
        // recreated.
        setPassword(password);

        Token token = new Token();
        token.username = getEmail();
        token.password = getPassword();

        BusProvider.getMainBus().post(new LoginEvent(token));
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterBus()
    {
        super.unregisterBus();

        BusProvider.getMainBus().unregister(apiProvider);
    }

    /** @param authToken Sets the API auth token to login the device. */
    public void setAuthToken(String authToken)
    {
        state.set(ARG_AUTH_TOKEN, authToken);
    }

    /** @param password Sets the password to login the device. */
    public void setPassword(String password)
    {
        state.set(ARG_PASSWORD, password);
    }

    /** @param id Sets the generic id to login the device. */
    public void setGenericId(String id)
    {
        state.set(ARG_GENERIC_ID, id);
    }
}
