/*
 * Static logging facade that sends text, exceptions and timed lines to one of two backends. Every
 * entry point first requires a non-null context and isReady(). The fallback backend is chosen when
 * no primary backend is set or when the app runs in its main process; otherwise the primary
 * backend is used. Both backends are static fields set elsewhere, and the fallback one must be set
 * before any call can succeed.
 */
package unnamed;

import android.content.Context;

public final class Logger2 {

    public static DiagnosticLog.SystemBackend primaryLogger;
    public static DiagnosticLog.FileBackend fallbackLogger;

    public static boolean logText(Context ctx, String text) {
        if (ctx == null || !isReady()) {
            return false;
        }
        // In the main process the fallback backend is used even if primaryLogger is set.
        if (primaryLogger == null || isPrimaryEnabled()) {
            return fallbackLogger.reportMessage(ctx, text);
        } else {
            return primaryLogger.reportMessage(ctx, text);
        }
    }

    public static boolean logError(Context ctx, String text, Throwable err, boolean decorate) {
        if (ctx == null || !isReady()) {
            return false;
        }
        if (primaryLogger == null || isPrimaryEnabled()) {
            return fallbackLogger.reportException(ctx, text, err, decorate);
        } else {
            return primaryLogger.reportException(ctx, text, err, decorate);
        }
    }

    public static boolean logNoStack(Context ctx, String text) {
        if (ctx == null || !isReady()) {
            return false;
        }
        if (primaryLogger == null || isPrimaryEnabled()) {
            // The shared LogWithoutStack instance stands in for a real throwable, and decorate is
            // forced false.
            return fallbackLogger.reportException(ctx, text, LogWithoutStack.INSTANCE, false);
        } else {
            return primaryLogger.reportException(ctx, text, LogWithoutStack.INSTANCE, false);
        }
    }

    public static boolean logTimed(Context ctx, String text, long interval) {
        if (ctx == null || !isReady()) {
            return false;
        }
        if (primaryLogger == null || isPrimaryEnabled()) {
            // Goes straight to the backend's handler with the interval instead of through
            // reportMessage.
            return fallbackLogger.handler.writeLine(ctx, text, interval);
        } else {
            return primaryLogger.handler.writeLine(ctx, text, interval);
        }
    }

    /**
     * Singleton marker exception; its fixed toString text replaces a stack trace in the report.
     */
    public static final class LogWithoutStack extends Exception {
        public static final LogWithoutStack INSTANCE = new LogWithoutStack();

        @Override
        public String toString() {
            return "RunLogWOut";
        }
    }

    /**
     * Returns true only when the fallback backend exists, the app instance exists and the device
     * is ready, and then either the app is in its main process or a primary backend exists.
     */
    public static synchronized boolean isReady() {
        if (fallbackLogger == null) {
            return false;
        }
        final BaseApp app = BaseApp.AppAccess.getInstance();
        if (app == null) {
            return false;
        }
        if (!DeviceState.isDeviceReady(app)) {
            return false;
        }
        if (isPrimaryEnabled()) {
            return true;
        }
        if (primaryLogger == null) {
            return false;
        }
        return true;
    }

    public static synchronized boolean isPrimaryEnabled() {
        // Assumes BaseApp has an instance; isReady checks that before calling this.
        return BaseApp.AppAccess.getInstance().isMainProcess;
    }
}
