package net.bratelor.api.parent.callbacks;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the login challenge request, nothing is broadcast on success
 */
public class LoginChallengeCallback extends GenericApiCallback<Void>
{
    /**
     * Failures still go through GenericApiCallback.onFailure.
     */
    @Override
    public void onResponse(Call call, Response response)
    {
        // success :)
    }
}
