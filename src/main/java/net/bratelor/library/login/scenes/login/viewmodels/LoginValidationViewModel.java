package net.bratelor.library.login.scenes.login.viewmodels;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import net.bratelor.api.api.models.EmptyResponse;
import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.parent.ApiProvider;
import net.bratelor.api.parent.events.LoginChallengeEvent;
import net.bratelor.api.parent.events.LoginOptionsEvent;
import net.bratelor.api.parent.events.LoginVerifyEvent;
import net.bratelor.api.parent.models.LoginOption;
import net.bratelor.api.parent.models.LoginOptions;
import net.bratelor.api.parent.models.Token;
import net.bratelor.library.login.scenes.login.models.LoginValidationOption;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;

/** The view model for login fragment. */
public final class LoginValidationViewModel extends BaseViewModel
{
    /** The arguments stored for the view model. */
    private static final String ARG_EMAIL = "arg_email";
    /**
     * These are the same key strings the other login view models use for the same values.
     */
    private static final String ARG_AUTH_TOKEN = "arg_auth_token";
    private static final String ARG_PASSWORD = "arg_password";
    private static final String ARG_GENERIC_ID = "arg_generic_id";
    private static final String ARG_OPTIONS = "arg_options";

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
    public LoginValidationViewModel(SavedStateHandle savedStateHandle)
    {
        super(savedStateHandle);
    }

    /** @param options Saves the available options for login validation. */
    private void saveOptions(@Nullable ArrayList<LoginValidationOption> options)
    {
        // A null list means the options request is pending. The list must stay serializable to fit
        // in saved state.
        state.set(ARG_OPTIONS, options);
    }

    /**
     * Set's responses to the response live data.
     *
     * @param response The response to dispatch.
     */
    private void postResponse(ViewModelResponse response)
    {
        if (responseLiveData != null)
            responseLiveData.setValue(response);
    }

    /**
     * Converts the loading state of login options to view model state.
     *
     * @param loginOptions The available options for login validation.
     */
    private void updateOptionsState(@Nullable ArrayList<LoginValidationOption> loginOptions)
    {
        // A null list shows LOADING. Any list, even an empty one, shows RESPONSE.
        stateLiveData.setValue(
                        loginOptions == null
                                ? ViewModelResponse.LoadingState.LOADING
                                : ViewModelResponse.LoadingState.RESPONSE
        );
    }

    /**
     * Converts the loading state of response to view model state.
     *
     * @param response The current status of the API requests.
     */
    private void updateResponseState(ViewModelResponse response)
    {
        // Unlike LoginPasswordViewModel, ERROR is passed on as is.
        stateLiveData.setValue(response.getLoadingState());
    }

    /**
     * Requests to receive a SMS containing the 2nd factor authentication code.
     *
     * @param option The SMS option to send a sms.
     */
    public void requestSmsChallenge(LoginValidationOption option)
    {
        // No LOADING response is posted, so this request does not change the screen state.
        BusProvider
                .getMainBus()
                .post(new LoginChallengeEvent(
                        getGenericId(),
                        getAuthToken(),
                        option.value
                ));
    }

    /**
     * Test if user input is accepted by the server or not.
     * It sends a request with the user input 2nd factor authentication code.
     *
     * @param code The 2nd factor authentication code.
     */
    public void verifyCode(String code)
    {
        // The answer comes through onLoginVerified or onInvalidProfileException.
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.LOADING));

        Token token = new Token();
        // Only the code is set. The login session is identified by the generic id and auth token
        // sent with the event.
        token.token = code;

        BusProvider
                .getMainBus()
                .post(new LoginVerifyEvent(getGenericId(), getAuthToken(), token));
    }

    /**
     * Returns the API auth token to login the device.
     *
     * @return The API auth token to login the device.
     */
    public String getAuthToken()
    {
        return (String) state.get(ARG_AUTH_TOKEN);
    }

    /**
     * Returns the email address to login the device.
     *
     * @return The email address to login the device.
     */
    public String getEmail()
    {
        return (String) state.get(ARG_EMAIL);
    }

    /**
     * Returns the partial login validation options.
     *
     * @return The partial login validation options.
     */
    @NonNull
    public LiveData<ArrayList<LoginValidationOption>> getOptionsLiveData()
    {
        // contains is true even while the saved value is null. Only the very first call sends a
        // request, including after a restore from saved state.
        if (!state.contains(ARG_OPTIONS))
            requestOptions();

        // Emits null while the request is pending, then the list of options.
        return state.getLiveData(ARG_OPTIONS, null);
    }

    /**
     * Called by the bus, in case of an API error.
     *
     * @param exception The error sent by the API.
     */
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException exception)
    {
        LogHelper.logErrorWithThrowable("LoginValidationVM", "onInvalidProfileException: ", exception);

        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.ERROR));
    }

    /**
     * Called by the bus, when the login options fetched.
     *
     * @param loginOptions The status contains information about the login.
     */
    @Subscribe
    public void onLoginOptionsLoaded(LoginOptions loginOptions)
    {
        // If validation is not enabled, no list is saved. The options stay null and the state
        // stays LOADING.
        if (loginOptions.isEnabled)
        {
            ArrayList<LoginValidationOption> options = new ArrayList<>();

            // Only the first device of each kind becomes an option. The order is DEFAULT, EMAIL,
            // STATIC, SMS. Example: one TOTP device and two SMS devices give two options, and no
            // SMS is sent automatically.
            if (!LibraryHelper.isCollectionEmpty(loginOptions.totpDevices))
            {
                LoginOption option = (LoginOption) loginOptions.totpDevices.get(0);
                options.add(
                        new LoginValidationOption(
                                option.name,
                                option.persistentId,
                                LoginValidationOption.Type.DEFAULT
                        )
                );
            }

            if (!LibraryHelper.isCollectionEmpty(loginOptions.accountEmailDevices))
            {
                LoginOption option = (LoginOption) loginOptions.accountEmailDevices.get(0);
                options.add(
                        new LoginValidationOption(
                                option.name,
                                option.persistentId,
                                LoginValidationOption.Type.EMAIL
                        )
                );
            }

            if (!LibraryHelper.isCollectionEmpty(loginOptions.staticDevices))
            {
                LoginOption option = (LoginOption) loginOptions.staticDevices.get(0);
                options.add(
                        new LoginValidationOption(
                                option.name,
                                option.persistentId,
                                LoginValidationOption.Type.STATIC
                        )
                );
            }

            if (!LibraryHelper.isCollectionEmpty(loginOptions.accountSmsDevices))
            {
                LoginOption option = (LoginOption) loginOptions.accountSmsDevices.get(0);
                options.add(
                        new LoginValidationOption(
                                option.name,
                                option.persistentId,
                                LoginValidationOption.Type.SMS
                        )
                );
            }

            // a lone SMS option is requested right away
            if (options.size() == 1
                    && options.get(0).type == LoginValidationOption.Type.SMS)
            {
                requestSmsChallenge(options.get(0));
            }

            // Saved after any automatic SMS request. An empty list still moves the state to
            // RESPONSE.
            saveOptions(options);
        }
    }

    /**
     * Called by the bus on login verification.
     *
     * @param response The response object.
     */
    @Subscribe
    public void onLoginVerified(EmptyResponse response)
    {
        // Any EmptyResponse delivered on the bus is taken as a successful verification.
        postResponse(new ViewModelResponse(true));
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
     * Returns if given sequence is not empty.
     *
     * @param inputSequence The user input sequence to test.
     *
     * @return If given sequence is not empty.
     */
    public boolean isValidSequence(@Nullable CharSequence inputSequence)
    {
        return !TextUtils.isEmpty(inputSequence);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void registerBus()
    {
        super.registerBus();

        BusProvider.getMainBus().register(apiProvider);
    }

    /**
     * Validates a 2nd factor authentication code. It must be at least 6 characters long.
     *
     * @param code The 2nd factor authentication code to validate.
     *
     * @return If the given code has at least 6 characters.
     */
    public boolean isValidCode(String code)
    {
        // Example: "12345" fails and "123456" passes. Only the length is checked here.
        return LibraryHelper.hasMinLength(code, 6);
    }

    /** @return Live data for the state of the view model. */
    public LiveData<ViewModelResponse.LoadingState> getState()
    {
        if (stateLiveData == null)
        {
            stateLiveData = new MediatorLiveData<>();
            // Calling getState for the first time also starts the options request through
            // getOptionsLiveData.
            stateLiveData.addSource(
                    getOptionsLiveData(),
                    (Observer<ArrayList<LoginValidationOption>>) loginOptions ->
                            updateOptionsState(loginOptions)
            );
            // Both sources write the same state, and the last update wins. An options update
            // arriving after an ERROR replaces it with RESPONSE.
            stateLiveData.addSource(
                    getResponses(),
                    (Observer<ViewModelResponse>) responses ->
                            updateResponseState(responses)
            );
        }

        return stateLiveData;
    }

    /** @return Updates on the loading state of requests. */
    public LiveData<ViewModelResponse> getResponses()
    {
        if (responseLiveData == null)
            responseLiveData = new MutableLiveData<>();

        return responseLiveData;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterBus()
    {
        super.unregisterBus();

        BusProvider.getMainBus().unregister(apiProvider);
    }

    /**
     * Sends a request to fetch the available options for login validation.
     */
    public void requestOptions()
    {
        // Clearing first marks the request as pending. The state then shows LOADING, and
        // getOptionsLiveData does not request again.
        saveOptions(null);

        BusProvider
                .getMainBus()
                .post(new LoginOptionsEvent(getGenericId(), getAuthToken()));
    }
}
