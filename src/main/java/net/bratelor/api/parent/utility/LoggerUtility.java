/*
 * Sends stored log files to the server. uploadLogs lists a directory and sorts its entries
 * oldest-modified first. It reads each regular file into a LogRecord and posts it through
 * ApiProvider, then posts a toast to the main thread that says whether every file went through.
 * sendStoredLogs calls it for the fixed "logst" entry under the app's files directory. A null
 * token or an unlistable directory returns false with no toast, while a failure on one file marks
 * the result false and the remaining files are still tried.
 */
package net.bratelor.api.parent.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import net.bratelor.api.parent.ApiProvider;
import net.bratelor.api.parent.R;
import net.bratelor.api.parent.models.LogRecord;

/**
 * Logger's utility
 */
public final class LoggerUtility {
    /**
     * Returns the absolute path of the given name inside the app's files directory
     */
    private static String getFilePath(Context context, String logFile) {
        File file = new File(context.getFilesDir(), logFile);
        return file.getAbsolutePath();
    }

    /**
     * Compare ( by last modifications ) two files
     */
    private static int compareByLastModified(final File fa, final File fb) {
        // Ascending by modification time, so the older of the two files sorts first.
        long a = fa.lastModified();
        long b = fb.lastModified();
        return Long.compare(a, b);
    }

    private static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static boolean sendStoredLogs(Context context, String device, String token) {
        return uploadLogs(context, new File(getFilePath(context, "logst")), device, token);
    }

    /**
     * Posting to the main looper lets uploadLogs run on a background thread and still show a
     * toast.
     */
    private static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Uploads every log file of the directory to the server
     */
    public static boolean uploadLogs(Context context, File logDir, String device, String token) {
        boolean result = true;
        if (token != null) {
            // listFiles gives null when the path is not a readable directory; that case fails and
            // shows no toast.
            if (logDir.listFiles() != null) {
                File[] files = logDir.listFiles();
                Arrays.sort(files, (a, b) -> compareByLastModified(a, b)); // sort by date
                ArrayList<File> fileList = new ArrayList<>(Arrays.asList(files));
                // An empty directory uploads nothing, yet it still counts as success and shows the
                // ready message.
                if (fileList.size() > 0) {
                    ApiProvider apiProvider = new ApiProvider(token);
                    for (int i = 0; i < fileList.size(); i++) {
                        File file = fileList.get(i);
                        if (file.isFile()) {
                            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                                LogRecord logRecord = new LogRecord();
                                logRecord.appVersion = String.valueOf(46104);
                                logRecord.module = device;
                                // Each record carries the time of upload, not the file's own
                                // modification time.
                                logRecord.date = new Date();
                                String line;
                                StringBuilder stringBuilder = new StringBuilder();
                                // Every line gets a trailing newline, so a two-line file without a
                                // final newline is sent as two newline-terminated lines.
                                while ((line = br.readLine()) != null) {
                                    stringBuilder.append(line).append("\n");
                                }
                                logRecord.message = stringBuilder.toString();
                                // An empty file sends no request. The result of execute is
                                // discarded, so only a thrown exception counts as failure.
                                if (!TextUtils.isEmpty(logRecord.message)) {
                                    apiProvider.getApi().createLogRecord(logRecord).execute();
                                }
                            } catch (Exception e) {
                                result = false;
                            }
                        }
                    }
                }

                final String msg = context.getString(result ? R.string.dev_logs_title_ready : R.string.unknown_exception);
                runOnMainThread(() -> showToast(context, msg));
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
