/*
 * Drives the password step of login. login saves the password and posts a LoginEvent with the
 * saved email and password on the shared bus, and the LoginStatus handler turns the reply into a
 * result telling the view which step comes next. The auth token and generic id are kept in the
 * SavedStateHandle with the credentials, so they survive recreation. Status is derived from the
 * result through a mediator. getResult must have been called, directly or through getStatus,
 * before postResult keeps anything.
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
import net.bratelor.api.parent.events.LoginEvent;
import net.bratelor.api.parent.models.LoginStatus;
import net.bratelor.api.parent.models.Token;
import net.bratelor.library.LibraryData;
import net.bratelor.library.models.Resource;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.utils.common.LogUtils;

public final class LoginPasswordViewModel extends BaseViewModel {

    /**
     * Next step after a login reply: MFA or PASSWORD when the reply asks for them, ANONYMOUS when
     * the login did not succeed.
     */
    public enum LoginPasswordStep {
        ANONYMOUS,
        PASSWORD,
        MFA
    }

    // bus subscriber
    private final ParentApiHandler busSubscriber = new ParentApiHandler(null);

    // mutable data
    private MutableLiveData<Resource<LoginPasswordStep>> resultData;

    // mediators
    private MediatorLiveData<Resource.ResourceStatus> status;

    public LoginPasswordViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void registerBus() {
        super.registerBus();
        // The handler is registered right after the base class's own registration and removed
        // again in unregisterBus, so it is on the bus only between ON_START and ON_STOP.
        BusProvider.getInstance().register(busSubscriber);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterBus() {
        super.unregisterBus();
        BusProvider.getInstance().unregister(busSubscriber);
    }

    // Data

    public String getEmail() { return savedStateHandle.get("arg_email"); }

    public String getPassword() {
        return savedStateHandle.get("arg_password");
    }

    public void setPassword(String password) {
        savedStateHandle.set("arg_password", password);
    }

    public String getGenericId() {
        return savedStateHandle.get("arg_generic_id");
    }

    public void setGenericId(String id) {
        savedStateHandle.set("arg_generic_id", id);
    }

    public String getAuthToken() {
        return savedStateHandle.get("arg_auth_token");
    }

    public void setAuthToken(String authToken) {
        savedStateHandle.set("arg_auth_token", authToken);
    }


    // Result
    public LiveData<Resource<LoginPasswordStep>> getResult() {
        if (resultData == null) {
            resultData = new MutableLiveData<>();
        }

        return resultData;
    }

    /**
     * Values posted before any caller has asked for getResult are dropped, because the LiveData
     * does not exist yet. setValue must run on the main thread.
     */
    private void postResult(Resource<LoginPasswordStep> data) {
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
        // ERROR and RESPONSE both become RESPONSE, so the status only tells whether a request is
        // in flight. Whether it failed must be read from the result. Any other status passes
        // through unchanged.
        switch (resource.getStatus()) {
            case LOADING:
                status.setValue(Resource.ResourceStatus.LOADING);
                break;

            case ERROR:
            case RESPONSE:
                status.setValue(Resource.ResourceStatus.RESPONSE);
                break;

            default:
                status.setValue(resource.getStatus());
                break;
        }
    }


    /**
     * Null and empty text both give false. Any text with at least one character gives true.
     */
    public boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }


    /**
     * Logs in with the stored email and the given password.
     */
    public void login(String password) {
        // LOADING is set before the event is posted, so the view shows progress even if the reply
        // is handled before post returns.
        postResult(new Resource<>(Resource.ResourceStatus.LOADING));

        // The password is saved first and read back, so the token carries exactly the value kept
        // in saved state.
        setPassword(password);

        Token token = new Token();
        token.email = getEmail();
        token.password = getPassword();

        BusProvider.getInstance().post(new LoginEvent(token));
    }


    /**
     * Handles the login status posted on the bus.
     *
     * @param response of type {@link LoginStatus}
     */
    @Subscribe
    public void onLoginLoaded(LoginStatus response) {
        if (response.success) {
            // On success the email is also stored in LibraryData. The token and generic id are
            // saved under the keys the other login view models read.
            LibraryData.INSTANCE.setAuthEmail(getEmail());

            setAuthToken(response.authToken);
            setGenericId(response.genericId);

            // mfaRequired is tested before passwordRequired, so a reply with both flags set yields
            // MFA. With neither flag set, the result is a plain RESPONSE with no step.
            if (response.mfaRequired) {
                postResult(new Resource<>(LoginPasswordStep.MFA));

            } else if (response.passwordRequired) {
                postResult(new Resource<>(LoginPasswordStep.PASSWORD));

            } else {
                postResult(new Resource<>(Resource.ResourceStatus.RESPONSE));
            }

        } else {
            // A failed login is not reported as ERROR. It becomes the ANONYMOUS step.
            postResult(new Resource<>(LoginPasswordStep.ANONYMOUS));
        }
    }


    /**
     * Handles an invalid profile reported on the bus.
     *
     * @param e handled exception.
     */
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e) {
        // An invalid profile becomes an ERROR result, which the status mediator above reports as
        // RESPONSE.
        LogUtils.logError("LoginPasswordVM", "onInvalidProfileException: ", e);
        // post the result so that the views can be updated
        postResult(new Resource<>(Resource.ResourceStatus.ERROR));
    }
}
