package net.bratelor.api.locker.callbacks;

import java.net.HttpURLConnection;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidAccountException;
import net.bratelor.api.exceptions.RetrofitException;
import net.bratelor.api.locker.RestApiSupport;

import retrofit2.Call;

/**
 * Callback for specific account operations
 *
 * @param <T>
 */
public class AccountStatusCallback<T> extends GenericApiCallback<T>
{
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Throwable apiException = null;

        // some HTTP errors mean that the account
        // is not valid anymore
        if(t instanceof RetrofitException) {
            final RetrofitException exception = (RetrofitException)t;
            if(exception.getKind() == RetrofitException.Kind.HTTP) {
                int statusCode = exception.getResponse().code();
                // 400, 403 and 409 become InvalidAccountException without a message. This runs
                // ahead of the general mapping, which would turn 403 into InvalidUserException and
                // 400 into ServerInternalException. Every other failure goes through
                // toApiThrowable.
                if(statusCode == HttpURLConnection.HTTP_BAD_REQUEST ||
                    statusCode == HttpURLConnection.HTTP_FORBIDDEN ||
                    statusCode == HttpURLConnection.HTTP_CONFLICT)
                {
                    apiException = new InvalidAccountException(exception);
                }
            }
        }

        if(apiException==null) {
            apiException = RestApiSupport.toApiThrowable(t);
        }

        // publish the error
        BusProvider.getMainBus().post(apiException);
    }
}
