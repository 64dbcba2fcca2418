/*
 * Timber tree that passes only ASSERT-level messages to logcat, through Log.wtf. Messages of 4000
 * characters or more are split at newlines and then into chunks of at most 4000 characters.
 */
package net.bratelor.library.utils.helpers;

import android.util.Log;

import timber.log.Timber;

public class ReleaseTree extends Timber.Tree
{
    @Override
    protected boolean isLoggable(String tag, int priority)
    {
        // Only ASSERT passes, so Timber's verbose through error calls are dropped.
        return priority >= Log.ASSERT;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t)
    {
        int maxLogSize = 4000;
        int strLength = message.length();
        if (strLength < maxLogSize) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(priority, tag, message);
            }
        } else {
            // Example: a 9000-character message with no newline prints as 0–4000, 4000–8000 and
            // 8000–9000.
            for (int i = 0, start = 0; i < strLength; start = i) {
                int end = message.indexOf('\n', start);
                if (end == -1) {
                    end = strLength;
                }
                do {
                    int newLine = Math.min(end, start + maxLogSize);
                    String part = message.substring(start, newLine);
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part);
                    } else {
                        Log.println(priority, tag, part);
                    }
                    start = newLine;
                } while (start < end);
                // skip the newline character
                i = start + 1;
            }
        }
    }
}
