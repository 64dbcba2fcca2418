package net.bratelor.api.exceptions;

/**
 * The request was refused for the profile (HTTP 400, 402 or 403).
 */
public class InvalidProfileException extends Exception {

    public InvalidProfileException(String message, Throwable cause) {
        super(message, cause);
    }
}
