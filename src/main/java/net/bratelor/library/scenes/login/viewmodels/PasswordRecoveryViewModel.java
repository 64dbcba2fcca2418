/*
 * Backs the password recovery screen. requestRecovery posts a PasswordRecoveryEvent for the email
 * in saved state, and the RequestStatus or InvalidProfileException reply becomes a result that
 * PasswordRecoveryFragment reacts to. Status mirrors each result's own status, so LOADING, ERROR
 * and response statuses reach status observers unchanged.
 */
package net.bratelor.library.scenes.login.viewmodels;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.parent.ParentApiHandler;
import net.bratelor.api.parent.events.PasswordRecoveryEvent;
import net.bratelor.api.parent.models.PasswordRecovery;
import net.bratelor.api.parent.models.RequestStatus;
import net.bratelor.library.models.Resource;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.utils.common.LogUtils;

public final class PasswordRecoveryViewModel extends BaseViewModel {

    // bus subscriber
    private final ParentApiHandler busSubscriber = new ParentApiHandler(null);

    // mutable data
    private MutableLiveData<Resource<Boolean>> resultData;

    // mediators
    private MediatorLiveData<Resource.ResourceStatus> status;


    public PasswordRecoveryViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void registerBus() {
        super.registerBus();
        // The bus handler is on the bus only from ON_START to ON_STOP of the observed lifecycle.
        BusProvider.getInstance().register(busSubscriber);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterBus() {
        super.unregisterBus();
        BusProvider.getInstance().unregister(busSubscriber);
    }


    // Data

    public String getEmail() {
        return savedStateHandle.get("arg_email");
    }


    // Result
    public LiveData<Resource<Boolean>> getResult() {
        if (resultData == null) {
            resultData = new MutableLiveData<>();
        }

        return resultData;
    }

    /**
     * Results posted before getResult or getStatus has been called are dropped, because the
     * LiveData does not exist yet.
     */
    private void postResult(Resource<Boolean> data) {
        if (resultData != null) {
            resultData.setValue(data);
        }
    }


    // Status
    public LiveData<Resource.ResourceStatus> getStatus() {
        if (status == null) {
            status = new MediatorLiveData<>();

            // getResult creates the result LiveData here, so observing the status alone is enough
            // for results to be kept.
            status.addSource(getResult(), this::onResultChanged);
        }

        return status;
    }

    private void onResultChanged(Resource resource) {
        status.setValue(resource.getStatus());
    }


    /**
     * Requests a password recovery for the stored email.
     */
    public void requestRecovery() {
        // LOADING is set first, so the status shows progress until the reply arrives.
        postResult(new Resource<>(Resource.ResourceStatus.LOADING));

        PasswordRecovery recovery = new PasswordRecovery();
        recovery.email = getEmail();

        BusProvider.getInstance().post(new PasswordRecoveryEvent(recovery));
    }


    /**
     * Handles the request status posted on the bus.
     *
     * @param response of type {@link RequestStatus}
     */
    @Subscribe
    public void onVerificationLoaded(RequestStatus response) {
        // True leads PasswordRecoveryFragment to open the status screen. False makes it show the
        // unknown-error toast.
        if (response.isSuccess()) {
            // post the result so that the views can be updated
            postResult(new Resource<>(true));
        } else {
            postResult(new Resource<>(false));
        }
    }

    /**
     * Handles an invalid profile reported on the bus.
     *
     * @param e handled exception.
     */
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e) {
        LogUtils.logError("PasswordRecoveryVM", "onInvalidProfileException: ", e);

        // ERROR makes PasswordRecoveryFragment show the invalid-user toast.
        postResult(new Resource<>(Resource.ResourceStatus.ERROR));
    }
}
