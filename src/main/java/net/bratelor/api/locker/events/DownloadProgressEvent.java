package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Defines progress for a download task
 */
public class DownloadProgressEvent extends GenericEvent
{
    /**
     * -1 marks a failed download and 100 a finished one, as DownloadCallback posts them.
     */
    private final int progress;
    /**
     * Null whenever progress is -1 from a failure.
     */
    private final String path;

    public DownloadProgressEvent(int progress, String path) {
        super(-1L);

        this.progress = progress;
        this.path = path;
    }

    @Override
    public String toString() {
        // Gives, for example, DownloadProgressEvent{id: <event id>, progress: 100, path: <path>}.
        return new StringBuilder(this.getClass().getSimpleName())
            .append("{")
            .append("id: ")
            .append(getEventId())
            .append(", ")
            .append("progress: ")
            .append(progress)
            .append(", ")
            .append("path: ")
            .append(path)
            .append("}")
            .toString();
    }
}
