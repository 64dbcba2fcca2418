package net.bratelor.library.utils.helpers;

import android.content.Context;
import android.util.Log;

import java.io.File;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import net.bratelor.library.BuildConfig;
import timber.log.Timber;

/**
 * The app's log: every message goes to logcat through Timber; warnings and errors are also
 * written to the rolling log files in the "logst" folder of the app's files, which the log
 * upload sends to the server.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class LogHelper
{
    /** Folder under the app's files directory that holds the log files. */
    private static final String LOG_DIRECTORY = "logst";

    private static volatile Logger fileLogger;

    private LogHelper() {}

    /**
     * Plants the logcat tree and opens the file log. Later calls keep the first setup.
     */
    public static synchronized void initFileLogging(Context context)
    {
        if (Timber.treeCount() == 0)
        {
            Timber.plant(BuildConfig.DEBUG ? new Timber.DebugTree() : new ReleaseTree());
        }

        if (fileLogger != null)
            return;

        File directory = new File(context.getFilesDir(), LOG_DIRECTORY);
        //noinspection ResultOfMethodCallIgnored
        directory.mkdirs();

        LoggerContext loggerContext = new LoggerContext();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level %msg%n");
        encoder.start();

        RollingFileAppender<ILoggingEvent> appender = new RollingFileAppender<>();
        appender.setContext(loggerContext);
        appender.setName("file");
        appender.setFile(new File(directory, "log.txt").getAbsolutePath());

        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        rollingPolicy.setContext(loggerContext);
        rollingPolicy.setParent(appender);
        rollingPolicy.setFileNamePattern(new File(directory, "log.%i.txt").getAbsolutePath());
        rollingPolicy.setMinIndex(1);
        rollingPolicy.setMaxIndex(3);
        rollingPolicy.start();

        SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
        triggeringPolicy.setContext(loggerContext);
        triggeringPolicy.setMaxFileSize(FileSize.valueOf("512KB"));
        triggeringPolicy.start();

        appender.setEncoder(encoder);
        appender.setRollingPolicy(rollingPolicy);
        appender.setTriggeringPolicy(triggeringPolicy);
        appender.start();

        Logger logger = loggerContext.getLogger("net.bratelor");
        logger.setLevel(Level.WARN);
        logger.setAdditive(false);
        logger.addAppender(appender);
        fileLogger = logger;
    }

    /**
     * Logcat only.
     *
     * @param priority one of the {@link Log} priorities
     */
    public static void logToLogcat(int priority, String tag, String message)
    {
        Timber.tag(tag).log(priority, message);
    }

    public static void logWarning(String tag, String message)
    {
        Timber.tag(tag).w(message);

        Logger logger = fileLogger;
        if (logger != null)
            logger.warn("{}: {}", tag, message);
    }

    public static void logWarningWithThrowable(String tag, String message, Throwable throwable)
    {
        Timber.tag(tag).w(throwable, message);

        Logger logger = fileLogger;
        if (logger != null)
            logger.warn(tag + ": " + message, throwable);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable)
    {
        Timber.tag(tag).e(throwable, message);

        Logger logger = fileLogger;
        if (logger != null)
            logger.error(tag + ": " + message, throwable);
    }

    /**
     * Reports a failure that should reach the developers; the app has no crash reporter, so it
     * goes to the error log that the log upload sends.
     */
    public static void logToFirebase(String tag, String message, Throwable throwable)
    {
        logErrorWithThrowable(tag, message, throwable);
    }
}
