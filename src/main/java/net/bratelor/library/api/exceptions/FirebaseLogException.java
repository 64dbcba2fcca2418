/*
 * Checked exception that always carries the same fixed message.
 */
package net.bratelor.library.api.exceptions;

public class FirebaseLogException extends Exception
{
    public FirebaseLogException() {
        super("Firebase log exception");
    }
}
