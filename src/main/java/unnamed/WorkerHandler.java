/*
 * A process-wide handler backed by one HandlerThread named blGlobalWorkerHandler, which starts
 * when the class loads. If creating or starting the thread throws, the error is reported and the
 * main looper is used instead. The INSTANCE methods post and remove callbacks on that shared
 * DispatchingHandler, and postDelayedWithToken attaches a token to the posted runnable.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public final class WorkerHandler {
    public static final WorkerHandler INSTANCE = new WorkerHandler();
    public static final DispatchingHandler handler;

    static {
        Looper looper;
        try {
            final HandlerThread handlerThread = new HandlerThread("blGlobalWorkerHandler");
            handlerThread.start();
            looper = handlerThread.getLooper();
        } catch (Throwable e) {
            BaseApp.AppAccess.reportException("error while creating a named blGlobalWorkerHandler HandlerThread", e);
            // In this fallback, work posted through this class runs on the main thread.
            looper = Looper.getMainLooper();
        }
        handler = new DispatchingHandler(looper, true);
    }

    public final void removeCallbacks2(Runnable r) {
        getHandler().removeCallbacks(r);
    }

    /**
     * Uses HandlerCompat so the token can be attached on all API levels; callbacks posted with the
     * same token can later be removed together by that token.
     */
    public final <T> boolean postDelayedWithToken(ResultRunnable<T> r, T t, long ms) {
        return HandlerCompat.postDelayed(handler, r, t, ms);
    }

    public final DispatchingHandler getHandler() {
        return handler;
    }

    public final boolean postDelayed2(DeferredRunnable r, long ms) {
        return getHandler().postDelayed(r, ms);
    }
}
