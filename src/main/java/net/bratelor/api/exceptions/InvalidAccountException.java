package net.bratelor.api.exceptions;

/**
 * The account is not valid (HTTP 409, or the account checks of the locker).
 */
public class InvalidAccountException extends Exception {

    public InvalidAccountException() {
        super();
    }

    public InvalidAccountException(RetrofitException cause) {
        super(cause);
    }

    public InvalidAccountException(String message, Throwable cause) {
        super(message, cause);
    }
}
