/*
 * Handles the email step of login. requestVerification saves the email, marks the result LOADING
 * and posts an EmailVerificationEvent on the bus, and the RequestStatus reply becomes a true or
 * false result. An InvalidProfileException reply becomes an ERROR result. Status mirrors the
 * result's own status, and the email lives in the SavedStateHandle, prefilled from LibraryData
 * when empty.
 */
package net.bratelor.library.scenes.login.viewmodels;

import android.text.TextUtils;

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
import net.bratelor.api.parent.events.EmailVerificationEvent;
import net.bratelor.api.parent.models.RequestStatus;
import net.bratelor.library.LibraryData;
import net.bratelor.library.models.Resource;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.utils.common.DeviceUtils;
import net.bratelor.library.utils.common.KeyboardUtils;
import net.bratelor.library.utils.common.LogUtils;

public final class LoginViewModel extends BaseViewModel {

    // bus subscriber
    private final ParentApiHandler busSubscriber = new ParentApiHandler(null);

    // mutable data
    private MutableLiveData<Resource<Boolean>> resultData;

    // mediators
    private MediatorLiveData<Resource.ResourceStatus> status;


    public LoginViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);


        // TextUtils.isEmpty covers both a missing and an empty saved email. Only then is the
        // stored auth email used, so an email restored from saved state is kept.
        if(TextUtils.isEmpty(getEmail())) {
            setEmail(LibraryData.INSTANCE.getAuthEmail());
        }
    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void registerBus() {
        super.registerBus();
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

    public void setEmail(String email) {
        savedStateHandle.set("arg_email", email);
    }


    // Result
    public LiveData<Resource<Boolean>> getResult() {
        if (resultData == null) {
            resultData = new MutableLiveData<>();
        }

        return resultData;
    }

    /**
     * Results posted before getResult or getStatus has been called are dropped.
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

            status.addSource(getResult(), this::onResultChanged);
        }

        return status;
    }

    private void onResultChanged(Resource resource) {
        status.setValue(resource.getStatus());
    }


    /**
     * Returns KeyboardUtils.isValidEmail, so text that is non-empty but not accepted as an email
     * gives false.
     */
    public boolean isNotEmpty(CharSequence str) {
        return KeyboardUtils.isValidEmail(str);
    }

    /**
     * Requests verification of the given email address.
     */
    public void requestVerification(String email) {
        // LOADING is set before the request, so the status shows progress until a reply arrives.
        postResult(new Resource<>(Resource.ResourceStatus.LOADING));

        // Saved before posting, so the email survives recreation under the key the other login
        // view models read.
        setEmail(email);

        BusProvider.getInstance().post(new EmailVerificationEvent(email));
    }


    /**
     * Handles the request status posted on the bus.
     *
     * @param response of type {@link RequestStatus}
     */
    @Subscribe
    public void onVerificationLoaded(RequestStatus response) {
        // Both conditions must hold. Example: a successful request on a device DeviceUtils reports
        // as restricted still gives false, while success on an unrestricted device gives true.
        if (response.isSuccess() && !DeviceUtils.isRestricted()) {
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
        LogUtils.logError("LoginVM", "onInvalidProfileException: ", e);

        // Reported as ERROR, which the status passes through unchanged.
        postResult(new Resource<>(Resource.ResourceStatus.ERROR));
    }
}
