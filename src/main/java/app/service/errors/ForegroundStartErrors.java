/*
 * Tests whether a caught object is Android's disallowed-foreground-service-start exception.
 */
package app.service.errors;

import android.app.ForegroundServiceStartNotAllowedException;

public abstract class ForegroundStartErrors {
    public static boolean isForegroundServiceStartNotAllowed(Object error) {
        // Null yields false, because instanceof rejects null.
        return error instanceof ForegroundServiceStartNotAllowedException;
    }
}
