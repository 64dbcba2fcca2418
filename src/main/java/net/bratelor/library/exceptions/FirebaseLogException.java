/*
 * Checked exception for Firebase logging failures, with a default or caller-supplied message.
 */
package net.bratelor.library.exceptions;

public class FirebaseLogException extends Exception {

    public FirebaseLogException()
    {
        super("Firebase log exception");
    }

    public FirebaseLogException(String message)
    {
        super(message);
    }
}
