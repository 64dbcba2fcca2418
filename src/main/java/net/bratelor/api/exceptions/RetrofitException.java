package net.bratelor.api.exceptions;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Response;

/**
 * A failed REST call, by kind: an HTTP answer that is not 2xx, a network or timeout failure, a
 * canceled call or anything else.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /** The server answered with a status code that is not 2xx. */
        HTTP,
        /** The connection failed. */
        NETWORK,
        /** The connection or a read timed out. */
        TIMEOUT,
        /** The call was canceled. */
        CANCELED,
        /** Anything else, for example a body that could not be converted. */
        UNEXPECTED
    }

    private final String url;
    private final Response response;
    private final Kind kind;

    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    public static RetrofitException fromHttp(Response response) {
        String message = response.code() + " " + response.message();
        String url = response.raw().request().url().toString();
        return new RetrofitException(message, url, response, Kind.HTTP, null);
    }

    public static RetrofitException fromNetwork(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception);
    }

    public static RetrofitException fromTimeout(SocketTimeoutException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.TIMEOUT, exception);
    }

    public static RetrofitException fromCanceled(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.CANCELED, exception);
    }

    public static RetrofitException fromUnexpected(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception);
    }

    /** The URL of the request, for HTTP failures. */
    public String getUrl() {
        return url;
    }

    /** The answer of the server, for HTTP failures. */
    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
