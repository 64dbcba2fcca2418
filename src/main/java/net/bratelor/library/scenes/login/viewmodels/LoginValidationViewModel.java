/*
 * Runs the second-factor check after a password login: it fetches the validation options, lets one
 * be picked, then verifies a code. Requests go out as bus events carrying the generic id and auth
 * token from saved state. LoginOptions replies become a list kept in saved state, and
 * EmptyResponse or InvalidProfileException replies become the validation result. The status
 * mediator merges both streams: a null option list reads as LOADING and a non-null one as
 * RESPONSE, while a result passes its own status through. The latest change wins.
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

import java.util.ArrayList;

import net.bratelor.api.api.models.EmptyResponse;
import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.parent.ParentApiHandler;
import net.bratelor.api.parent.events.LoginOptionSelectEvent;
import net.bratelor.api.parent.events.LoginOptionsEvent;
import net.bratelor.api.parent.events.LoginVerifyEvent;
import net.bratelor.api.parent.models.LoginOption;
import net.bratelor.api.parent.models.LoginOptions;
import net.bratelor.api.parent.models.Token;
import net.bratelor.library.models.Resource;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.library.scenes.login.models.LoginOption2;
import net.bratelor.library.scenes.login.models.LoginOption2.OptionType;
import net.bratelor.library.utils.common.KeyboardUtils;
import net.bratelor.library.utils.common.LogUtils;

public final class LoginValidationViewModel extends BaseViewModel {

    // bus subscriber
    private final ParentApiHandler busSubscriber = new ParentApiHandler(null);

    // mutable data
    private MutableLiveData<Resource<Boolean>> resultData;

    // mediators
    private MediatorLiveData<Resource.ResourceStatus> status;

    public LoginValidationViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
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

    public String getPassword() {
        return savedStateHandle.get("arg_password");
    }

    public String getGenericId() {
        return savedStateHandle.get("arg_generic_id");
    }

    public String getAuthToken() {
        return savedStateHandle.get("arg_auth_token");
    }

    private void setOptions(ArrayList<LoginOption2> options) {
        // SavedStateHandle accepts only values a Bundle can hold, so the list and its LoginOption2
        // items must be storable that way.
        savedStateHandle.set("arg_options", options);
    }

    public LiveData<ArrayList<LoginOption2>> getOptions() {
        // Only the first call fetches. requestOptions stores null under the key, so contains is
        // true from then on and later calls just return the LiveData.
        if(!savedStateHandle.contains("arg_options")) {
            requestOptions();
        }

        // The initial null matches the not-yet-loaded state that onOptionsChanged reports as
        // LOADING.
        return savedStateHandle.getLiveData("arg_options", null);
    }


    // Result
    public LiveData<Resource<Boolean>> getValidationResult() {
        if (resultData == null) {
            resultData = new MutableLiveData<>();
        }

        return resultData;
    }

    private void postResult(Resource<Boolean> data) {
        if (resultData != null) {
            resultData.setValue(data);
        }
    }


    // Status
    public LiveData<Resource.ResourceStatus> getStatus() {
        if (status == null) {
            status = new MediatorLiveData<>();

            // Adding the result source also creates the result LiveData, so results are kept once
            // getStatus has been called. getOptions may start the options request here.
            status.addSource(getOptions(), this::onOptionsChanged);
            status.addSource(getValidationResult(), this::onResultChanged);
        }

        return status;
    }

    private void onOptionsChanged(ArrayList options) {
        // Example: right after requestOptions the list is null, so LOADING. Once a successful
        // reply stores a list, even an empty one, the status is RESPONSE.
        status.setValue(options == null ? Resource.ResourceStatus.LOADING : Resource.ResourceStatus.RESPONSE);
    }

    private void onResultChanged(Resource resource) {
        status.setValue(resource.getStatus());
    }


    public boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }


    public boolean isValidCode(String code) {
        // Delegates to KeyboardUtils.hasLength with 6 as the expected code length.
        return KeyboardUtils.hasLength(code, 6);
    }


    /**
     * Request the available validation options.
     */
    public void requestOptions() {
        // Storing null first flips the status to LOADING and clears any observer's list until the
        // reply arrives.
        setOptions((ArrayList<LoginOption2>) null);

        BusProvider.getInstance().post(new LoginOptionsEvent(getGenericId(), getAuthToken()));
    }

    /**
     * Select a validation option.
     */
    public void selectOption(LoginOption2 option) {
        // Only the option's value is sent. Nothing is posted to the result, so a selection shows
        // no loading state.
        BusProvider.getInstance().post(new LoginOptionSelectEvent(getGenericId(), getAuthToken(), option.value));
    }

    /**
     * Verify the given code.
     */
    public void verifyCode(String code) {
        // LOADING is set before posting, so the status shows progress while verification runs.
        postResult(new Resource<>(Resource.ResourceStatus.LOADING));

        Token token = new Token();
        token.code = code;

        BusProvider.getInstance().post(new LoginVerifyEvent(getGenericId(), getAuthToken(), token));
    }


    /**
     * Handles the login options posted on the bus.
     *
     * @param hint of type {@link LoginOptions}
     */
    @Subscribe
    public void onLoginOptionsLoaded(LoginOptions hint) {
        // An unsuccessful reply stores nothing, so the options stay null and the status stays
        // LOADING.
        if(hint.success) {
            ArrayList<LoginOption2> options = new ArrayList<>();

            // add the default option
            if (!KeyboardUtils.isEmpty(hint.defaultOptions)) {
                LoginOption defops = hint.defaultOptions.get(0);

                LoginOption2 option = new LoginOption2(
                        defops.label,
                        defops.value,
                        OptionType.DEFAULT
                );

                options.add(option);
            }

            // add the email option
            if (!KeyboardUtils.isEmpty(hint.emailOptions)) {
                LoginOption emailops = hint.emailOptions.get(0);

                LoginOption2 emailoption = new LoginOption2(
                        emailops.label,
                        emailops.value,
                        OptionType.EMAIL
                );

                options.add(emailoption);
            }

            // add the static option
            if (!KeyboardUtils.isEmpty(hint.staticOptions)) {
                LoginOption staticops = hint.staticOptions.get(0);

                LoginOption2 staticoption = new LoginOption2(
                        staticops.label,
                        staticops.value,
                        OptionType.STATIC
                );

                options.add(staticoption);
            }

            // add the sms option
            if (!KeyboardUtils.isEmpty(hint.smsOptions)) {
                LoginOption smsops = hint.smsOptions.get(0);

                LoginOption2 smsoption = new LoginOption2(
                        smsops.label,
                        smsops.value,
                        OptionType.SMS
                );

                options.add(smsoption);
            }

            // select the sms option when it is the only one
            if(options.size() == 1 && options.get(0).type == OptionType.SMS) {
                // The selection event is posted before the list is stored in saved state.
                selectOption(options.get(0));
            }

            // set the options
            setOptions(options);
        }
    }


    /**
     * Handles a successful verification posted on the bus.
     *
     * @param response of type {@link EmptyResponse}
     */
    @Subscribe
    public void onLoginVerified(EmptyResponse response) {
        // post the result so that the views can be updated
        postResult(new Resource<>(true));
    }

    /**
     * Handles an invalid profile reported on the bus.
     *
     * @param e handled exception.
     */
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e) {
        // Becomes an ERROR result, which this class's status passes through as ERROR.
        LogUtils.logError("LoginValidationVM", "onInvalidProfileException: ", e);
        // post the result so that the views can be updated
        postResult(new Resource<>(Resource.ResourceStatus.ERROR));
    }
}
