package net.bratelor.api.exceptions;

/**
 * Any other answer of the server that is not 2xx.
 */
public class ServerInternalException extends Exception {

    public ServerInternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
