/*
 * Drives a password recovery request and reports its progress as LiveData. requestRecovery
 * publishes LOADING and then posts a PasswordRecoveryEvent on the main bus with the email from the
 * saved state. The reply arrives through the @Subscribe handlers as a RequestStatus or an
 * InvalidProfileException, and each becomes a ViewModelResponse on responseLiveData. getResult
 * puts a mediator on top of that LiveData that exposes only the loading state.
 */
package net.bratelor.library.login.scenes.login.viewmodels;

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
import net.bratelor.api.parent.events.PasswordRecoveryEvent;
import net.bratelor.api.parent.models.PasswordRecovery;
import net.bratelor.api.parent.models.RequestStatus;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.utils.helpers.LogHelper;

public final class PasswordRecoveryViewModel extends BaseViewModel {

    /**
     * Registered on and unregistered from the main bus alongside this view model in registerBus
     * and unregisterBus.
     */
    private final ApiProvider apiProvider = new ApiProvider(null);

    private MutableLiveData<ViewModelResponse> responseLiveData;
    private MediatorLiveData<ViewModelResponse.LoadingState> mediatorResult;

    public PasswordRecoveryViewModel(SavedStateHandle state) {
        super(state);
    }

    /**
     * Responses are dropped until getResponse or getResult has created responseLiveData, and
     * setValue must run on the main thread.
     */
    private void postResponse(ViewModelResponse response) {
        if (responseLiveData != null) {
            responseLiveData.setValue(response);
        }
    }

    private void forwardResult(ViewModelResponse response) {
        mediatorResult.setValue(response.getLoadingState());
    }

    /**
     * Reads the "arg_email" entry that onBundleReceived or the activity's default view-model
     * arguments put into the saved state; it is null when absent.
     */
    public String getEmail() {
        return (String) state.get("arg_email");
    }

    /**
     * Created once; after that, every response on responseLiveData passes through forwardResult,
     * so a LOADING response shows as LOADING here and new ViewModelResponse(true) shows as
     * RESPONSE.
     */
    public LiveData<ViewModelResponse.LoadingState> getResult() {
        if (mediatorResult == null) {
            mediatorResult = new MediatorLiveData<>();
            mediatorResult.addSource(getResponse(), (Observer<ViewModelResponse>) response -> forwardResult(response));
        }
        return mediatorResult;
    }

    public LiveData<ViewModelResponse> getResponse() {
        if (responseLiveData == null) {
            responseLiveData = new MutableLiveData<>();
        }
        return responseLiveData;
    }

    @Subscribe
    public void onInvalidProfileException(InvalidProfileException exception) {
        LogHelper.logErrorWithThrowable("PasswordRecoveryVM", "onInvalidProfileException: ", exception);
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.ERROR));
    }

    @Subscribe
    public void onVerificationLoaded(RequestStatus requestStatus) {
        if (!requestStatus.isSuccessful()) {
            // The booleans are boxed and take the Object constructor, so both outcomes carry the
            // RESPONSE state; only getValue() on the response tells failure from success.
            postResponse(new ViewModelResponse(false));
        } else {
            postResponse(new ViewModelResponse(true));
        }
    }

    public void requestRecovery() {
        // Set before posting, so a reply delivered during or after the post replaces LOADING
        // rather than being replaced by it.
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.LOADING));
        PasswordRecovery passwordRecovery = new PasswordRecovery();
        passwordRecovery.email = getEmail();
        BusProvider.getMainBus().post(new PasswordRecoveryEvent(passwordRecovery));
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void registerBus() {
        super.registerBus();
        BusProvider.getMainBus().register(apiProvider);
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void unregisterBus() {
        super.unregisterBus();
        BusProvider.getMainBus().unregister(apiProvider);
    }
}
