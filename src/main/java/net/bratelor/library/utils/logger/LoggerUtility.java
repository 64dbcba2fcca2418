package net.bratelor.library.utils.logger;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.bratelor.api.parent.ParentApiClient;
import net.bratelor.api.parent.models.LogRecord;
import net.bratelor.library.R;
import net.bratelor.library.utils.helpers.ThreadUtils;

public final class LoggerUtility {

    private LoggerUtility() {
    }

    /**
     * Send all logs to api
     *
     * @param context Context
     * @param sn Identifier stored in each log record
     * @param accessToken Credential passed to the API client
     */
    @SuppressWarnings("unused")
    public static boolean processLogs(final Context context, final String sn, final String accessToken) {
        return sendLogsToApi(context, new File(getLogsDirectoryPath(context)), sn, accessToken);
    }

    /**
     * Send every log file of the directory to api
     *
     * @param context Context
     * @param logsDirectory Logs directory
     * @param sn Identifier stored in each log record
     * @param accessToken Credential passed to the API client
     */
    public static boolean sendLogsToApi(final Context context, final File logsDirectory, final String sn, final String accessToken) {

        // Without a token, nothing is sent or deleted and no toast is shown.
        if (accessToken == null) {
            return false;
        }

        File[] files = logsDirectory.listFiles();
        // listFiles() returns null when the directory is missing or unreadable. That case is
        // treated as empty, so the result stays true and the ready toast is shown.
        if (files == null) {
            files = new File[0];
        }
        final List<File> logs = new ArrayList<>(Arrays.asList(files));
        // Files are sent in plain string order by name, so "log10" is sent before "log2".
        Collections.sort(logs, LoggerUtility::compareFilesByName);

        boolean result = true;
        if (logs.size() > 0) {

            final ParentApiClient api = new ParentApiClient(accessToken);

            for (int i = 0; i < logs.size(); i++) {

                final File file = logs.get(i);
                // Subdirectories are neither sent nor deleted.
                if (file.isFile()) {

                    boolean sent = false;
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {

                        final LogRecord log = new LogRecord();

                        log.data = String.valueOf(44301);
                        log.event = sn;
                        log.time = new Date();

                        final StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine() strips line terminators, so "\n" is added back after
                            // every line, including the last one.
                            builder.append(line).append("\n");
                        }
                        log.description = builder.toString();

                        api
                                .getApi()
                                .addLog(log)
                                .execute();
                        sent = true;

                    } catch (Exception e) {
                        // One failing file makes the whole result false, but the loop still goes
                        // on to the remaining files.
                        result = false;
                    }

                    // debug.log is kept, every other sent file is removed
                    if (sent && !TextUtils.equals(file.getName(), "debug.log")) {
                        // The file is deleted only after its upload succeeded, so a failed
                        // record is retried on the next call. debug.log always stays and is sent
                        // again on every call.
                        file.delete();
                    }
                }
            }
        }

        final String message = context.getString(result ? R.string.title_ready : R.string.unknown_exception);
        // A toast must be shown on the UI thread.
        ThreadUtils.runOnUiThread(() -> showToast(context, message));
        return result;
    }

    /**
     * Compare files by names
     *
     * @param file1 The first file object
     * @param file2 The second file object
     */
    private static int compareFilesByName(final File file1, final File file2) {
        return file1.getName().compareTo(file2.getName());
    }

    /**
     * Show Toast notification
     *
     * @param context Context
     * @param message Message
     */
    private static void showToast(final Context context, final String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Get application log folder absolute path
     */
    private static String getLogsDirectoryPath(final Context context) {
        return new File(context.getFilesDir(), "logs").getAbsolutePath();
    }
}
