package unnamed;

import android.os.Looper;

/**
 * Passes the crash to the app when a sink exists. On the main thread it then records and flushes
 * the crash.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (CrashSink.sink != null) {
            try {
                // Any Throwable from reporting is swallowed so that crash handling can continue.
                if (BaseApp.isAppInitialized()) {
                    BaseApp.AppAccess.getInstance().onUncaughtException(thread, throwable);
                }
            } catch (Throwable th) {
                // reporting must not interfere with crash handling
            }
        }
        // Crashes on background threads end here without being recorded.
        if (thread != Looper.getMainLooper().getThread()) {
            return;
        }
        CrashSink.record(throwable);
        CrashSink.flush();
        // Throwing null raises a NullPointerException, so the handler does not return normally on
        // the main thread.
        throw null;
    }
}
