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
import net.bratelor.api.parent.events.VerificationEvent;
import net.bratelor.api.parent.models.RequestStatus;
import net.bratelor.library.LibraryData;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;

/** The view model for login fragment. */
public final class LoginViewModel extends BaseViewModel
{
    /** The arguments stored for the view model. */
    private static final String ARG_EMAIL = "arg_email";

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
    public LoginViewModel(SavedStateHandle savedStateHandle)
    {
        super(savedStateHandle);

        // An email already in saved state, for example after recreation, is kept. The fallback is
        // the email stored by LoginPasswordViewModel after a successful login.
        if (TextUtils.isEmpty(getEmail()))
        {
            // fall back to the last used email
            setEmail(LibraryData.INSTANCE.getAuthEmail());
        }
    }

    /**
     * Converts the loading state of response to view model state.
     *
     * @param response The current status of the API requests.
     */
    private void updateState(ViewModelResponse response)
    {
        // The state copies the response's loading state, including ERROR.
        stateLiveData.setValue(response.getLoadingState());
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
     * Returns the user email.
     *
     * @return The user email.
     */
    public String getEmail()
    {
        return (String) state.get(ARG_EMAIL);
    }

    /**
     * Returns if given sequence is valid to use as user email.
     *
     * @param inputSequence The user input sequence to test.
     *
     * @return If given sequence is valid to use as user email.
     */
    public boolean isValidEmail(@Nullable CharSequence inputSequence)
    {
        return LibraryHelper.isValidEmail(inputSequence);
    }

    /** @return Live data for the state of the view model. */
    public LiveData<ViewModelResponse.LoadingState> getState()
    {
        if (stateLiveData == null)
        {
            stateLiveData = new MediatorLiveData<>();
            stateLiveData.addSource(
                    getResponses(),
                    (Observer<ViewModelResponse>) response -> updateState(response)
            );
        }

        return stateLiveData;
    }

    /** @return Updates on the state of requests. */
    public LiveData<ViewModelResponse> getResponses()
    {
        if (responseLiveData == null)
            responseLiveData = new MutableLiveData<>();

        return responseLiveData;
    }

    /**
     * Called by the bus, in case of an API error.
     *
     * @param exception The error sent by the API.
     */
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException exception)
    {
        LogHelper.logErrorWithThrowable("LoginVM", "onInvalidProfileException: ", exception);

        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.ERROR));
    }

    /**
     * Called by the bus, when the email confirmation status fetched.
     *
     * @param status The status contains information about the email confirmation.
     */
    @Subscribe
    public void onVerificationLoaded(RequestStatus status)
    {
        // On an emulator the result is always false, even when the server reports success.
        if (status.isSuccessful() && !SecurityHelper.isEmulator())
        {
            postResponse(new ViewModelResponse(true));
        }
        else
            postResponse(new ViewModelResponse(false));
    }

    /**
     * Sets the user email address.
     *
     * @param email The user email.
     */
    public void setEmail(String email)
    {
        state.set(ARG_EMAIL, email);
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
     * Test if user email account already exists or not.
     * It sends a request to server containing the user email.
     *
     * @param email The email of the user.
     */
    public void verify(final String email)
    {
        // LOADING is posted before the request. The email is saved first so it survives
        // recreation. The answer comes through onVerificationLoaded or onInvalidProfileException.
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.LOADING));

        setEmail(email);

        BusProvider.getMainBus().post(new VerificationEvent(email));
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterBus()
    {
        super.unregisterBus();

        BusProvider.getMainBus().unregister(apiProvider);
    }
}
