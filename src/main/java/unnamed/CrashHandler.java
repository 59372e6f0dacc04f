/*
 * Installs itself once as the process default uncaught exception handler, keeping the handler that
 * was set before. On each uncaught exception it first passes the error to the application's
 * reporter. Main-thread errors that the stack traces to activity lifecycle or frame drawing are
 * then handed to the previous handler. Errors on other threads end after reporting, while
 * main-thread errors continue to CrashSink recording and flushing unless there is no previous
 * handler to hand a UI fault to.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Set under the class lock in install, and volatile so other threads see the update.
     */
    public static volatile boolean installed = false;

    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler() {
        // Captured at construction, so it is whatever default was set before install replaced it.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized void install() {
        // Repeated calls return here, so only one CrashHandler enters the chain and none wraps
        // another.
        if (installed) {
            return;
        }

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        installed = true;
    }

    public static boolean isUiFault(Throwable ex) {
        StackTraceElement[] stackTrace = ex.getStackTrace();
        // Frames are read from the top of the stack down, so the first deciding frame wins; a
        // frame in ActivityThread.performLaunchActivity gives true, while reaching
        // ActivityThread.handleMessage first gives false.
        for (StackTraceElement elem : stackTrace) {
            if (null == elem) {
                continue;
            }
            String cls = elem.getClassName();
            if (null == cls) {
                continue;
            }
            // ActivityThread frames with other method names neither decide the result nor stop the
            // scan.
            if (cls.startsWith("android.app.ActivityThread")) {
                String methodName = elem.getMethodName();
                if (null == methodName) {
                    continue;
                }
                if (methodName.contains("Activity") ||
                        methodName.equals("handleNewIntent")) {
                    return true;
                } else if (methodName.equals("handleMessage") ||
                        methodName.equals("main")) {
                    return false;
                }
            } else if (cls.equals("android.view.Choreographer")) {
                String methodName = elem.getMethodName();
                if (null == methodName) {
                    continue;
                }
                if (methodName.equals("doFrame")) {
                    return true;
                }
            }
        }
        return false;
    }

    // Only UI faults on the main thread reach the previous handler; all others are swallowed.
    @Override
    public final void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        if (CrashSink.sink != null) {
            try {
                // Reporting runs only when CrashSink has a sink and the app is initialized.
                if (BaseApp.isAppInitialized()) {
                    BaseApp.AppAccess.getInstance().onUncaughtException(thread, throwable);
                }
            } catch (Throwable th) {
                // reporting must not interfere with crash handling
            }
        }
        try {
            if (Looper.getMainLooper().getThread() == thread && isUiFault(throwable)) {
                synchronized (CrashHandler.class) {
                    // With no previous handler this returns at once, so such main-thread UI faults
                    // skip the CrashSink steps below.
                    if (null == previousHandler) return;
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        } catch (Throwable ignore) {
        }
        // Errors from other threads stop here, after the reporting step.
        if (thread != Looper.getMainLooper().getThread()) {
            return;
        }
        CrashSink.record(throwable);
        CrashSink.flush();
        throw null;
    }
}
