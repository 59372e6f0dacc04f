package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

public final class BlockWorkerThread extends HandlerThread {
    public static final Holder GLOBAL_HOLDER;

    public volatile Looper workerLooper;

    static {
        ThreadCtorFunction constructor = ThreadCtorFunction.INSTANCE;
        Holder holder = new Holder();
        holder.mInstance = constructor;
        GLOBAL_HOLDER = holder;
    }

    public BlockWorkerThread(String name) {
        super(name);
    }

    public static final class Holder extends SingletonHolder<BlockWorkerThread, String> {
        /** Falls back to a shared helper thread's looper while the worker has none yet. */
        public final Looper getWorkerLooper() {
            BlockWorkerThread thread = getInstance("GlobalBlockWorkerHandlerThread");
            // A null looper here takes the fallback path.
            Looper workerLooper = thread.getLooper();
            if (workerLooper == null) {
                Looper fallbackLooper;
                synchronized (BlockWorkerThread.class) {
                    if (thread.workerLooper == null) {
                        HandlerThread handlerThread = new HandlerThread("NewGlobalBlockWorkerHandlerThread");
                        handlerThread.start();
                        thread.workerLooper = handlerThread.getLooper();
                    }
                    fallbackLooper = thread.workerLooper;
                }
                return fallbackLooper;
            }
            return workerLooper;
        }
    }
}
