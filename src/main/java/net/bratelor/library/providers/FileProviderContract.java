package net.bratelor.library.providers;

import android.net.Uri;

/**
 * Provides the file providers contract.
 */
public class FileProviderContract {

    /**
     * Content resolution reaches the file provider only when this authority matches the one it
     * declares.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://net.bratelor.lagoon2.fileprovider");
}
