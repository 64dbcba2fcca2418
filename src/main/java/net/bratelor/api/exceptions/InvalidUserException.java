package net.bratelor.api.exceptions;

/**
 * Wrong user or password (HTTP 401), or no API to call.
 */
public class InvalidUserException extends Exception {

    public InvalidUserException() {
        super();
    }

    public InvalidUserException(String message) {
        super(message);
    }

    public InvalidUserException(String message, Throwable cause) {
        super(message, cause);
    }
}
