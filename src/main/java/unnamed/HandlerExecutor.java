/*
 * Executor that posts each task to the given Handler, so tasks run on that handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    @Override
    public final void execute(Runnable listenerInvoker) {
        handler.post(listenerInvoker);
    }

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }
}
