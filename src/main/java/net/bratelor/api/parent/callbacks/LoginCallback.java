/*
 * Pulls the session and CSRF cookies out of the Set-Cookie headers of a login response, stores
 * them on the LoginStatus body and posts it on the main bus; a null body posts nothing.
 */
package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.models.LoginStatus;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

public class LoginCallback extends GenericApiCallback<LoginStatus>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        String sessionId = null;
        String csrfToken = null;

        Headers headers = response.headers();

        for (int i = 0; i < headers.size(); i++)
        {
            String headerValue = headers.value(i);
            String headerName = headers.name(i);

            // Each match keeps only the name=value part before the first semicolon, e.g.
            // "sessionid=abc; Path=/" gives "sessionid=abc". A later matching header overwrites an
            // earlier one. A header containing both names counts only as the session cookie.
            if ("Set-Cookie".equalsIgnoreCase(headerName) && headerValue != null && headerValue.contains("sessionid"))
            {
                sessionId = headerValue.split(";")[0];
            }
            else if ("Set-Cookie".equalsIgnoreCase(headerName) && headerValue != null && headerValue.contains("csrftoken"))
            {
                csrfToken = headerValue.split(";")[0];
            }
        }

        LoginStatus result = (LoginStatus)response.body();

        if (result != null)
        {
            result.sessionId = sessionId;
            result.csrfToken = csrfToken;

            // broadcast the success response
            BusProvider.getMainBus().post(result);
        }
    }
}
