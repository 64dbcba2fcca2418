package net.bratelor.api.exceptions;

/**
 * No connection to the server, or it timed out.
 */
public class NetworkErrorException extends Exception {

    public NetworkErrorException() {
        super();
    }

    public NetworkErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
