package net.bratelor.parent.scenes.login.fast;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.Data;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.TokenEvent;
import net.bratelor.api.parent.models.Token;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.scenes.BaseParentViewModel;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.helpers.SupportHelper;
import net.bratelor.parent.utils.workmanager.GenericWorkerExt;
import net.bratelor.parent.utils.workmanager.PushTokenUpdateWorker;

/**
 * Sends the login with the email, password, generic id and auth token read from saved state, and
 * posts the reply to loadingResult.
 */
public final class LoginFastViewModel extends BaseParentViewModel
{
    private MutableLiveData<ViewModelResponse> loadingResult;

    /**
     * @param savedState instance
     */
    public LoginFastViewModel(SavedStateHandle savedState)
    {
        super(savedState);
    }

    /**
     * @param application the application we're to use
     * @param task you want to handle
     */
    private void onFcmTokenComplete(Application application, Task task)
    {
        // A token is saved only when both checks pass; otherwise it is dropped without notice.
        if (task.isComplete() && task.isSuccessful())
        {
            String token = (String) task.getResult();
            saveFcmToken(application, token);
        }
    }

    /**
     * Keep the fcm token
     */
    private void saveFcmToken(Application application, String token)
    {
        LogHelper.logToLogcat(Log.INFO, "LoginFastVM", "Refreshed token");
        SupportHelper.attachApp(application, token);

        // The worker receives the token as input under "worker_value_1".
        Data data = new Data.Builder()
                .putString("worker_value_1", token)
                .build();

        // The token is saved through a queued worker, not from this view model.
        GenericWorkerExt.enqueueWorker(PushTokenUpdateWorker.class, data);
    }

    /**
     * Post a result to the viewModel here
     *
     * @param response object you want to post
     */
    private void postResponse(ViewModelResponse response)
    {
        if (loadingResult != null)
        {
            // Dropped until getLoadingResult has created the LiveData. setValue must run on the
            // main thread.
            loadingResult.setValue(response);
        }
    }

    /**
     * @param context in which to save the token
     * @param token you need to save
     */
    public void saveAuthToken(Context context, String token)
    {
        ParentData.INSTANCE.setAuthToken(context, token);
    }

    /**
     * Submit the login details here
     */
    public void submitLogin()
    {
        // post the loading state
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.LOADING));

        // Carries the credentials in the request; the reply Token arrives in onTokenLoaded.
        Token token = new Token();
        token.username = getEmail();
        token.password = getPassword();
        BusProvider.getMainBus().post(new TokenEvent(getGenericId2(), getAuthToken(), token));
    }

    /**
     * @param application to process
     */
    public void fetchPushToken(Application application)
    {
        // fetch the initial token
        if (FirebaseMessaging.getInstance().getToken().isComplete() && FirebaseMessaging.getInstance().getToken().isSuccessful())
        {
            String token = (String) FirebaseMessaging.getInstance().getToken().getResult();
            saveFcmToken(application, token);
        }
        else
        {
            // With no executor given, the listener runs on the main thread.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenComplete(application, task));
        }
    }

    /**
     * Track the login in here
     */
    public void trackLogin(Application application)
    {
        ParentHelper.handleStart(application);

        // The generic login event is logged only when a generic id is present. The parent login is
        // logged every time.
        if (getGenericId2() != null)
        {
            AnalyticsManagerExt.getInstance().logLogin("parent",  getEmail());
        }

        AnalyticsManagerExt.getInstance().logParentLogin(getEmail());

        // mark the user as a parent
        AnalyticsManagerExt.getInstance().setParent("Yes");
    }

    /**
     * @param throwable the last exception that occurred
     */
    @Subscribe
    public void onException(Throwable throwable)
    {
        LogHelper.logErrorWithThrowable("LoginFastVM", "onException: ", throwable);

        // The throwable becomes an ERROR response, which the activity shows and then logs out.
        postResponse(new ViewModelResponse(throwable));
    }

    /**
     * Get the token reponse in here
     */
    @Subscribe
    public void onTokenLoaded(Token token)
    {
        // tell the viewModel the load is available
        postResponse(new ViewModelResponse(token));
    }

    /**
     * @return the authentication token that exists now
     */
    public String getAuthToken()
    {
        return (String) state.get("arg_auth_token");
    }

    /**
     * @return the email that's been given here
     */
    public String getEmail()
    {
        return (String) state.get("arg_email");
    }

    /**
     * @return the password received here
     */
    public String getPassword()
    {
        return (String) state.get("arg_password");
    }

    /**
     * @return the stored generic id
     */
    public String getGenericId2()
    {
        return (String) state.get("arg_generic_id");
    }

    /**
     * @param email you wish to access
     * @return true if the give email is valid
     */
    public boolean isEmailValid(String email)
    {
        return LibraryHelper.isValidEmail(email);
    }

    /**
     * @param string you're targeting
     * @return is the string not null, and not empty either
     */
    public boolean isNotEmpty(String string)
    {
        // Both null and "" count as empty.
        return !TextUtils.isEmpty(string);
    }

    /**
     * @return the loading response here
     */
    public LiveData<ViewModelResponse> getLoadingResult()
    {
        // Created lazily; responses posted before this call are dropped.
        if (loadingResult == null)
        {
            loadingResult = new MutableLiveData<>();
        }

        return loadingResult;
    }
}
