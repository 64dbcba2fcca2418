package net.bratelor.api.locker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import net.bratelor.api.api.ApiAuthorization;
import net.bratelor.api.exceptions.InvalidAccountException;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.RetrofitException;
import net.bratelor.api.exceptions.ServerInternalException;

import okhttp3.Credentials;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Built-in support for RestApi
 */
public class RestApiSupport
{
    /**
     * Builds basic authorization value
     */
    static String basicCredentials(String username, String password) {
        // Yields "Basic " plus the Base64 of "username:password"; for example, "a" and "b" give
        // "Basic YTpi".
        return Credentials.basic(username, password);
    }

    /**
     * Use no authorization for the request
     */
    static String noAuthorization() {
        // A null value makes the interceptor leave out the Authorization header.
        return null;
    }

    /**
     * Builds authorization token
     */
    static String tokenHeader(String token) {
        // For example, "abc" becomes "Token abc".
        return "Token " + token;
    }

    /**
     * Joins the response message, the url and the error body with " / "; without a response only
     * the fixed text is returned.
     */
    private static String errorMessage(RetrofitException exception) {
        if(exception.getResponse()==null) {
            return "Internal server error";
        }

        String body = null;
        try {
            if(exception.getResponse().errorBody() !=null) {
                // Reading the body consumes it, so it cannot be read again later; a failed read
                // leaves body null, which is appended as the text "null".
                body = exception.getResponse().errorBody().string();
            }
        } catch (IOException e) {}

        return new StringBuilder()
            .append(exception.getResponse().message())
            .append(" / ")
            .append(exception.getUrl())
            .append(" / ")
            .append(body)
            .toString();
    }

    /**
     * Determines if the request can be retried
     */
    public static boolean shouldRetry(final RetrofitException exception) {
        // HTTP failures retry except on 400, 401, 403, 404 and 413, so 500 or 409 retry and 404
        // does not. Network and timeout failures always retry; other kinds never do.
        switch(exception.getKind()) {
            case HTTP:
                int statusCode = exception.getResponse().code();
                return statusCode!=HttpURLConnection.HTTP_BAD_REQUEST &&
                    statusCode!=HttpURLConnection.HTTP_UNAUTHORIZED &&
                    statusCode!=HttpURLConnection.HTTP_FORBIDDEN &&
                    statusCode!=HttpURLConnection.HTTP_NOT_FOUND &&
                    statusCode!=HttpURLConnection.HTTP_ENTITY_TOO_LARGE;

            case NETWORK:
            case TIMEOUT:
                return true;

            default:
                return false;
        }
    }

    /**
     * Determines if the request failed due to
     * invalid user related permissions
     */
    public static boolean isUnauthorized(final RetrofitException exception) {
        switch(exception.getKind()) {
            case HTTP:
                int statusCode = exception.getResponse().code();
                // Only 401 counts here; 403 returns false.
                return statusCode==HttpURLConnection.HTTP_UNAUTHORIZED;

            default:
                return false;
        }
    }

    /**
     * Creates unauthenticated instance
     */
    public static net.bratelor.api.locker.RestApi createUnauthenticated(String baseUrl) {
        // Null features leave the features header out.
        return createFull(baseUrl, null, RestApiSupport::noAuthorization, null);
    }

    /**
     * Creates REST API instance
     */
    public static net.bratelor.api.locker.RestApi createWithToken(String baseUrl, String features, String token) {
        // The token is captured once, so every request of this instance sends the same header.
        return createFull(baseUrl, features, () -> tokenAuthorization(token), null);
    }

    /**
     * Creates REST API instance
     */
    public static net.bratelor.api.locker.RestApi createWithExecutor(String baseUrl, Executor executor) {
        return createFull(baseUrl, null, RestApiSupport::noAuthorization, executor);
    }

    /**
     * Creates REST API instance
     */
    public static net.bratelor.api.locker.RestApi createFull(
        String baseUrl,
        String features,
        ApiAuthorization authorization,
        Executor executor)
    {
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;

        // setBaseUrl throws for a null or empty base url before any client is built.
        return new RestApiBuilder()
            .setLogLevel(logLevel)
            .setBaseUrl(baseUrl)
            .setFeatures(features)
            .setAuthorization(authorization)
            .setExecutor(executor)
            .build();
    }

    /**
     * Creates REST API instance
     */
    public static net.bratelor.api.locker.RestApi createWithBasicAuth(
        String baseUrl,
        String username,
        String password)
    {
        // The credentials are captured and encoded again on each request.
        return createFull(baseUrl, null, () -> basicAuthorization(username, password), null);
    }

    /**
     * Converts generic Retrofit exception to API exception
     */
    public static Throwable toApiThrowable(Throwable e) {
        if(e instanceof RetrofitException) {
            return toApiException((RetrofitException)e);
        }

        // Throwables other than RetrofitException pass through unchanged.
        return e;
    }

    /**
     * Converts RetrofitException to specific API Exception
     */
    public static Throwable toApiException(final RetrofitException exception) {
        switch(exception.getKind()) {
            case HTTP:
                // The message is built before the status switch, so every HTTP failure consumes
                // its error body here.
                String message = errorMessage(exception);
                int code = exception.getResponse().code();
                // 401 and 403 map to InvalidUserException, 409 to InvalidAccountException and 402
                // to InvalidProfileException; any other code, 404 included, becomes
                // ServerInternalException.
                switch(code) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        return new InvalidUserException(message, exception);

                    case HttpURLConnection.HTTP_CONFLICT:
                        return new InvalidAccountException(message, exception);

                    case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
                        return new InvalidProfileException(message, exception);

                    default:
                        return new ServerInternalException(message, exception);
                }

            case TIMEOUT:
            case NETWORK:
                // When the exception has no response, the message is the fixed internal-error
                // text.
                return new NetworkErrorException(errorMessage(exception), exception);

            default:
                // Kinds not listed above are returned as the original exception.
                return exception;
        }
    }

    /**
     * Builds authorization value, using a token
     */
    private static String tokenAuthorization(String token) {
        return tokenHeader(token);
    }

    /**
     * Builds authorization value, using username and password
     */
    private static String basicAuthorization(String username, String password) {
        return basicCredentials(username, password);
    }
}
