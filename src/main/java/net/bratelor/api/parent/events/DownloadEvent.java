/*
 * Bus event that describes a download as a source URL, a path string and an OutputStream, all set
 * in the constructor. The event only holds the stream; nothing here opens, writes or closes it.
 */
package net.bratelor.api.parent.events;

import java.io.OutputStream;

import net.bratelor.api.bus.events.GenericEvent;

public class DownloadEvent extends GenericEvent {

    private final String url;
    private final String path;
    private final OutputStream output;

    public DownloadEvent(String url, String path, OutputStream output) {
        this.url = url;
        this.path = path;
        this.output = output;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
