/*
 * Sends error reports to a shared static logger at level 1, and drops them silently while no
 * logger has been assigned.
 */
package app.core;

public class ErrorReporter {
    public static LogUtil logger;
    public Thread.UncaughtExceptionHandler exceptionHandler;
    public boolean enabled = true;

    public static void logError(String tag, String method, Throwable e) {
        if (logger != null) {
            logger.log(1, tag, method, e);
        }
    }
}
