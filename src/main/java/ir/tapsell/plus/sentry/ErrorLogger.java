/*
 * Reports crashes and ad-hoc messages from the SDK as Sentry events, using SentryReportBuilder to
 * build each event and ShowErrorReporter to send it. Calling init installs a process-wide
 * uncaught-exception handler that wraps whatever handler was already set. That handler uses
 * isTapsellCrash to decide whether to report the throwable, and whether it must still reach the
 * earlier handler. Both the crash path and log take the endpoint from the config's Sentry URL when
 * buildAuthHeader can pull a key out of it, and otherwise use the built-in endpoint and header. A
 * single shared instance is created lazily through getInstance.
 */
package ir.tapsell.plus.sentry;

import android.content.Context;
import android.os.Looper;

import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.network.ShowErrorReporter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorLogger {
    /**
     * Volatile so that a thread reading this field in getInstance sees a fully constructed object
     * once another thread has set it inside createInstance.
     */
    private static volatile ErrorLogger instance;
    public SentryReportBuilder reportBuilder = new SentryReportBuilder();

    /**
     * Compares against the thread that owns the main Looper; a crash there is always forwarded to
     * the earlier handler, even when it comes from Tapsell.
     */
    private boolean isMainThread(Thread thread) {
        return thread.equals(Looper.getMainLooper().getThread());
    }

    /**
     * The unlocked null check is the fast path; only the first callers reach the synchronized
     * createInstance.
     */
    public static ErrorLogger getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private void registerExceptionHandler(final Context context) {

        // Captured once, when the handler is installed, so the new handler can forward to it
        // later; this is null if no default handler was set.
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {


            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {

                // Only the innermost frame of the cause, or of the throwable itself when there is
                // no cause, is checked, as isTapsellCrash shows.
                boolean isTapsellCrash = isTapsellCrash(throwable);
                String crashText = " - Caused by Tapsell? " + (isTapsellCrash ? "Yes" : "No");

                Logger.debug(false, "SentryManager", "Uncaught exception on thread " + thread.getName() + crashText);

                if (isTapsellCrash(throwable)) {

                    try {
                        // A null DSN (no config) or a null header (a URL that doesn't fit the
                        // expected shape) sends the report to the built-in endpoint instead.
                        String dsn = getDsn();
                        String header = buildAuthHeader(dsn);

                        if (dsn == null || header == null) {
                            // Fall back to the built-in endpoint
                            dsn = "https://YOUR_SENTRY_KEY@sentry.tracker.example/api/64/store/";
                            header = "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=YOUR_SENTRY_KEY";

                            ShowErrorReporter.sendSentryEvent(reportBuilder.createCrashReport(context, throwable, LogLevel.ERROR), dsn, header);
                        } else {
                            ShowErrorReporter.sendSentryEvent(reportBuilder.createCrashReport(context, throwable, LogLevel.ERROR), dsn, header);
                        }
                    } catch (Throwable t) {
                        // Any failure while building or sending the report is only logged, so the
                        // handler still reaches the forwarding step below.
                        Logger.error(t.getMessage(), t);
                    }
                }
                // Tapsell crashes off the main thread are swallowed; everything else goes to the previous handler
                if (!isTapsellCrash || isMainThread(thread)) {
                    // When no earlier handler existed, the throwable goes nowhere beyond the
                    // report above, and the thread simply ends.
                    if (oldHandler != null) {
                        // Restoring the earlier handler before forwarding means any later uncaught
                        // exception goes straight to it rather than through this wrapper again.
                        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
                        oldHandler.uncaughtException(thread, throwable);
                    }
                } else {
                    Logger.debug(false, "SentryManager", "Tapsell related crash on background thread. Application will continue");
                }
            }
        });
    }

    /**
     * The second null check, made inside the class lock, stops two threads that both passed the
     * check in getInstance from creating two instances.
     */
    private synchronized static void createInstance() {
        if (instance == null) {
            instance = new ErrorLogger();
        }
    }

    /**
     * Returns null when ClassChecker has no config yet.
     */
    public String getDsn() {
        if (ClassChecker.getConfig() != null) {
            return ClassChecker.getConfig().getSentryURL();
        }
        return null;
    }

    public String buildAuthHeader(String dsn) {
        if (dsn == null)
            return null;

        String regex = "https:\\/\\/([a-z0-9]+)@[a-z]+\\.[a-z]+\\.[a-z]+\\/api\\/\\d+\\/store\\/";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(dsn);

        if (matcher.find()) {
            String key = matcher.group(1);
            return "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=" + key;
        } else {

            return null;
        }
    }

    /**
     * Every call installs another wrapper; a second call would capture the first wrapper as its
     * earlier handler.
     */
    public void init(Context context) {

        registerExceptionHandler(context);
    }

    /**
     * Same endpoint choice as the crash path, but it builds a message event with no exception
     * section. Failures are logged, not thrown to the caller.
     */
    public void log(Context context, String message, LogLevel logLevel) {

        try {

            String dsn = getDsn();

            String header = buildAuthHeader(dsn);

            if (dsn == null || header == null) {
                dsn = "https://YOUR_SENTRY_KEY@sentry.tracker.example/api/64/store/";
                header = "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=YOUR_SENTRY_KEY";

                ShowErrorReporter.sendSentryEvent(reportBuilder.createMessage(context, message, logLevel), dsn, header);
            } else {
                ShowErrorReporter.sendSentryEvent(reportBuilder.createMessage(context, message, logLevel), dsn, header);
            }

        } catch (Throwable t) {
            Logger.error(t.getMessage(), t);
        }
    }

    /**
     * Takes the frames from only one level of cause, the same choice buildStackTrace makes, so the
     * frame checked here is the first frame that gets reported.
     */
    public boolean isTapsellCrash(Throwable throwable) {

        StackTraceElement[] stacktrace = throwable.getCause() != null ? throwable.getCause().getStackTrace() : throwable.getStackTrace();
        for (StackTraceElement item : stacktrace) {
            System.out.println(item.toString());
        }
        // Only the innermost frame decides: the crash counts as Tapsell's when that frame's text
        // contains the ir.tapsell.plus package. A throwable with no frames is not Tapsell's.
        return stacktrace.length > 0 && stacktrace[0].toString().contains("ir.tapsell.plus");

    }

}
