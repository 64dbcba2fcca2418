/*
 * Fetches the Play Store details page for appId on the AsyncTask background thread, scrapes the
 * version text out of its HTML and reports the result to the listener. doInBackground stores
 * either the version or the IOException in fields. onPostExecute or onCancelled then reads those
 * fields on the main thread to call onVersionFound or onError. The connection is wrapped by
 * Firebase Performance monitoring before it is read.
 */
package net.bratelor.library.asynctasks;

import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GetStoreVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private OnStoreListener listener;
    private String version;
    private String appId;
    private Throwable error;

    public GetStoreVersionAsyncTask(String appId, OnStoreListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            this.version = this.fetchStoreVersion();
            return true;
        } catch (IOException exception) {
            this.error = exception;
            return false;
        }
    }

    public String fetchStoreVersion() throws IOException {
        StringBuilder buffer = new StringBuilder();
        try {
            URL url = new URL("https://play.google.com/store/apps/details?id=" + this.appId + "&hl=en");
            InputStreamReader reader = new InputStreamReader(((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream(), "UTF-8");
            try {
                // Reads one char at a time until read returns -1 at end of stream; the finally
                // block closes the reader even if a read throws.
                int data = reader.read();
                while (data >= 0) {
                    buffer.append((char) data);
                    data = reader.read();
                }
            } finally {
                reader.close();
            }
        } catch (MalformedURLException exception) {
            // ignored
        }
        // A MalformedURLException leaves the buffer empty, so no marker is found, null is returned
        // as a successful result, and onVersionFound later receives null.
        String[] parts = buffer.toString().split("softwareVersion");
        // Example: if the text after the marker is "\">1.2.3</div>", '>' is at index 1 and '<' at
        // 7, so substring(2, 7) gives "1.2.3"; without the marker the result is null.
        return parts.length > 1 ? parts[1].substring(parts[1].indexOf('>') + 1, parts[1].indexOf('<')).trim() : null;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success != null && success && this.listener != null) {
            this.listener.onVersionFound(this.version);
        } else if (this.listener != null) {
            this.listener.onError(this.error);
        }
    }

    @Override
    protected void onCancelled() {
        // error is set only when the fetch failed, so a cancellation before that reports null.
        if (this.listener != null) {
            this.listener.onError(this.error);
        }
    }

    public interface OnStoreListener {
        void onVersionFound(String version);

        void onError(Throwable error);
    }
}
