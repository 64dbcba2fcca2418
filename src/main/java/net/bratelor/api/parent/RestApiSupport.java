package net.bratelor.api.parent;

import java.io.IOException;
import java.util.concurrent.Executor;

import net.bratelor.api.api.ApiAuthorization;
import net.bratelor.api.exceptions.InvalidAccountException;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.RetrofitException;
import net.bratelor.api.exceptions.ServerInternalException;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Support class that has a new interface to wrap the REST api interface
 */
public class RestApiSupport
{
    /**
     * Creates the rest layer using default executor
     * @param baseUrl the base URL for API
     * @param cacheDir the cache directory if exits
     * @return the REST api interface
     */
    public static RestApi create(String baseUrl, final String cacheDir)
    {
        // noAuthorization yields null, so these requests carry no Authorization header.
        return createApi(baseUrl, cacheDir, RestApiSupport::noAuthorization, null);
    }

    /**
     * Creates the rest layer using default executor
     * @param baseUrl the base URL for API
     * @param cacheDir the cache directory if exits
     * @param token secret token
     * @return the REST api interface
     */
    public static RestApi createWithToken(String baseUrl, final String cacheDir, final String token)
    {
        // The lambda runs per request; a token "abc" is sent as "Token abc".
        return createApi(baseUrl, cacheDir, () -> tokenOf(token), null);
    }

    /**
     * Creates the rest layer using the given executor
     * @param baseUrl the base URL for API
     * @param cacheDir the cache directory if exits
     * @param executor the executor
     * @return the REST api interface
     */
    public static RestApi createWithExecutor(String baseUrl, final String cacheDir, final Executor executor)
    {
        return createApi(baseUrl, cacheDir, RestApiSupport::noAuthorization, executor);
    }

    /**
     * Return no token
     * @return no token
     */
    static String noAuthorization()
    {
        // Null makes the interceptor skip the Authorization header.
        return null;
    }

    /**
     * Retruns a token
     * @return the token string
     */
    private static String tokenOf(String token)
    {
        return RestApiSupport.formatToken(token);
    }

    /**
     * Format the API token
     * @param token the API token
     * @return the formated token
     */
    static String formatToken(String token)
    {
        // Example: "abc" becomes "Token abc".
        return String.format("Token %s", token);
    }

    /**
     * Creates the new api
     * @param baseUrl the baseUrl
     * @param cacheDir the cache directory if exists
     * @param authorization the authorization class
     * @param executor the executor if used
     * @return the REST implementation
     */
    public static RestApi createApi(String baseUrl, final String cacheDir, ApiAuthorization authorization, Executor executor)
    {
        // APIs made here never log HTTP traffic.
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
        // setBaseUrl throws on a null or empty URL before anything is built; a null cacheDir means
        // no cache and a null executor the default one.
        return new RestApiBuilder()
                .setBaseUrl(baseUrl)
                .setLogLevel(logLevel)
                .setCacheDir(cacheDir)
                .setAuthorization(authorization) // get the token
                .setExecutor(executor)
                .build();
    }

    /**
     * Describe the text error
     * @param error error returned from server
     * @return the message described
     */
    private static String describeError(RetrofitException error)
    {
        // With no response there was no HTTP exchange, so a fixed message is returned.
        if(error.getResponse() == null)
        {
            return "Internal server error";
        }

        String json = null;

        try
        {
            // read the json
            if(error.getResponse().errorBody() != null)
            {
                // This consumes the error body; a missing body or a read failure leaves "null" in
                // the message.
                json = error.getResponse().errorBody().string();
            }
        }
        catch(IOException e)
        {
            // ignore, the body stays null
        }

        // Example: message "Forbidden" and body {"detail":"x"} give "Forbidden / <url> /
        // {"detail":"x"}".
        return String.format("%s / %s / %s", error.getResponse().message(), error.getUrl(), json);
    }

    /**
     * Transform a retrofit exception to an api exception
     * @param throwable the retrofit exception throwable
     * @return the api exception throwable, in case of retrofit just return the class
     */
    public static Throwable toApiThrowable(Throwable throwable)
    {
        if(throwable instanceof RetrofitException)
        {
            // Anything that is not a RetrofitException is returned unchanged.
            return toApiException((RetrofitException)throwable);
        }

        // unsupported...
        return throwable;
    }

    /**
     * Transforms a Retrofit exception into an specific api exception
     * @param error the retrofit exception
     * @return the api exception
     */
    public static Throwable toApiException(RetrofitException error)
    {
        switch (error.getKind())
        {
            case HTTP:
                String message = describeError(error);

                // 409 gives InvalidAccountException, 401 InvalidUserException, 400/402/403
                // InvalidProfileException, and any other status ServerInternalException.
                switch(error.getResponse().code())
                {
                    case 409:

                        return new InvalidAccountException(message, error);

                    case 401:

                        return new InvalidUserException(message, error);

                    case 400:
                    case 402:
                    case 403:

                        return new InvalidProfileException(message, error);

                    default:

                        // unknown error from server
                        return new ServerInternalException(message, error);
                }

            // network connection error
            case NETWORK:
            // Connection failures and timeouts both become NetworkErrorException.
            case TIMEOUT:

                return new NetworkErrorException(RestApiSupport.describeError(error), error);

            // unknown error
            default:

                // Other kinds come back as the original RetrofitException.
                return error;
        }
    }

    /**
     * Checks if the error was because a wrong password or user
     * @param error the retrofit exception
     * @return true if unauthorized
     */
    public static boolean isUnauthorized(RetrofitException error)
    {
        switch (error.getKind())
        {
            case HTTP:
                // Only an HTTP 401 counts; network, timeout and other kinds never do.
                return error.getResponse().code() == 401;

            default:
                return false;
        }
    }

    /**
     * Checks if the failed request may be retried
     * @param error the retrofit exception
     * @return true if the request may be retried
     */
    public static boolean shouldRetry(RetrofitException error)
    {
        switch (error.getKind())
        {
            case HTTP:

                // these client errors are not retried
                switch(error.getResponse().code())
                {
                    // Only 400, 401, 403, 404 and 413 are final; every other status, including 409
                    // and 5xx, is retried.
                    case 401:
                    case 403:
                    case 413:

                    case 404:
                    case 400:

                        return false;

                    default:

                        return true;
                }

            case NETWORK:
            case TIMEOUT:

                // Connection failures and timeouts are always retryable, any other kind never.
                return true;

            default:

                return false;
        }
    }
}
