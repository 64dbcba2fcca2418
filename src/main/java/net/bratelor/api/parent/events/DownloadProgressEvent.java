/*
 * Bus event that reports the progress value for the download at a given path. It uses a fixed
 * event id and has a toString that lists the id, the progress and the path.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class DownloadProgressEvent extends GenericEvent {

    private final int progress;

    private final String path;

    public DownloadProgressEvent(int progress, String path) {
        // Every progress event gets id -1, so the id cannot tell two downloads apart; only the
        // path can.
        super(-1L);
        this.progress = progress;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append("{");
        builder.append("id: ").append(getEventId()).append(", ");
        builder.append("progress: ").append(progress).append(", ");
        // A null path prints as "null" rather than failing, because StringBuilder.append accepts
        // null.
        builder.append("path: ").append(path);
        builder.append("}");
        return builder.toString();
    }
}
