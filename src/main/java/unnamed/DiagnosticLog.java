package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Public diagnostic-log facade used throughout the app.
 *
 * <p>The work is delegated to {@link Logger2}. All public methods are
 * {@code synchronized} so callers never need external locking.
 */
public final class DiagnosticLog {

    // ── Primary API ───────────────────────────────────────────────────────────

    /** Writes {@code text} through {@link Logger2#logText}. */
    public static synchronized void logInfo(Context context, String text) {
        Logger2.logText(context, text);
    }

    /** Writes {@code text} through {@link Logger2#logNoStack}. */
    public static synchronized void logDebug(Context context, String text) {
        Logger2.logNoStack(context, text);
    }

    /** Logs a message together with a duration value. */
    public static synchronized void logDuration(
            Context context, String key, long durationMs) {
        Logger2.logTimed(context, key, durationMs);
    }

    /** Logs an exception with the given context string. */
    public static synchronized void logError(
            Context context, String traceTag, Throwable error) {
        Logger2.logError(context, traceTag, error, false);
    }

    /** Records a device-shutdown entry in the active log. */
    public static synchronized void logShutdown(Context context) {
        if (context != null && Logger2.isReady()) {
            // When the primary logger is absent or its check reports enabled, the entry goes to
            // the fallback logger; otherwise to the primary.
            if (Logger2.primaryLogger == null || Logger2.isPrimaryEnabled()) {
                Logger2.fallbackLogger.handler.writeMessage(context, "device shutdown");
            } else {
                Logger2.primaryLogger.handler.writeMessage(context, "device shutdown");
            }
        }
    }

    /** Writes {@code message} through {@link Logger2#logNoStack}. */
    public static synchronized void logWarn(Context context, String message) {
        Logger2.logNoStack(context, message);
    }

    // ── Log file helpers ──────────────────────────────────────────────────────

    /**
     * Returns the file of the active log, or null if the context is null or
     * logging is not yet ready.
     */
    public static synchronized File getLogFile(Context context) {
        if (context != null && Logger2.isReady()) {
            // Same selection as logShutdown: the primary file is used only when a primary logger
            // exists and the primary check is false.
            return Logger2.primaryLogger != null && !Logger2.isPrimaryEnabled()
                    ? Logger2.primaryLogger.writeLogFile(context)
                    : Logger2.fallbackLogger.writeLogFile(context);
        }
        return null;
    }

    /**
     * Returns the log id of the fallback log, or an empty string if it is not
     * available.
     */
    public static synchronized String getLogId(Context context) {
        // Null context or a missing fallback logger yields an empty string, never null.
        if (context != null && Logger2.fallbackLogger != null) {
            return Logger2.fallbackLogger.handler.readLog(context);
        }
        return "";
    }

    /**
     * Returns the log id of the primary log, or an empty string if it is not
     * available.
     */
    public static synchronized String getBackupLogId(Context context) {
        // Null context or a missing primary logger yields an empty string, never null.
        if (context != null && Logger2.primaryLogger != null) {
            return Logger2.primaryLogger.handler.readLog(context);
        }
        return "";
    }

    // ── Nested types ─────────────────────────────────────────────────────────

    public static final class FileBackend extends ErrorReporter {}

    public static final class SystemBackend extends ErrorReporter {}
}
