package net.bratelor.api.locker.events;

import java.io.OutputStream;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * It downloads a file from a specific url
 */
public class DownloadEvent extends GenericEvent
{
    private final String url;
    private final String path;
    /**
     * Url, path and stream are kept as given; the getters return them unchanged.
     */
    private final OutputStream outputStream;

    public DownloadEvent(String url, String path, OutputStream outputStream)
    {
        this.url = url;
        this.path = path;
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
