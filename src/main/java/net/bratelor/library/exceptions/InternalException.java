/*
 * Checked exception for internal failures, with a default or caller-supplied message.
 */
package net.bratelor.library.exceptions;

public class InternalException extends Exception {

    public InternalException()
    {
        super("Internal exception");
    }

    public InternalException(String message)
    {
        super(message);
    }
}
