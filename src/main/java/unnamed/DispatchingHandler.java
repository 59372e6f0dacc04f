/*
 * Handler that runs posted callbacks by type and can mark every message it sends as asynchronous.
 * ResultRunnable callbacks receive msg.obj and DeferredRunnable callbacks run doWork, while their
 * TypedCallback and BaseComponent subtypes are instead started as coroutines on the limited
 * IoDispatchers dispatcher. Any other Runnable runs directly on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DispatchingHandler extends Handler
{

    public final boolean async;
    
    public DispatchingHandler(final Looper looper, final boolean async) {
        super(looper);
        this.async = async;
    }
    
    @Override
    public final void dispatchMessage(final Message msg) {
        // Messages without a callback are dropped here, since this override never reaches
        // handleMessage.
        Runnable callback = msg.getCallback();
        if (callback != null) {
            if (callback instanceof ResultRunnable) {
                ResultRunnable resultRunnable = (ResultRunnable)callback;
                Object result = msg.obj;
                if (resultRunnable instanceof TypedCallback) {
                    TypedCallback typedCallback = (TypedCallback)resultRunnable;
                    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, (kotlin.coroutines.CoroutineContext) IoDispatchers.limitedDispatcher.getValue(), null, new TypedCallbackCoroutine(typedCallback, result, null), 2);
                } else {
                    resultRunnable.onResult(result);
                }
                return;
            } else if (callback instanceof DeferredRunnable) {
                DeferredRunnable deferredRunnable = (DeferredRunnable)callback;
                if (deferredRunnable instanceof BaseComponent) {
                    BaseComponent baseComponent = (BaseComponent)deferredRunnable;
                    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, (kotlin.coroutines.CoroutineContext) IoDispatchers.limitedDispatcher.getValue(), null, new HandleCallbackCoroutine(baseComponent, null), 2);
                } else {
                    deferredRunnable.doWork();
                }
                return;
            }
            callback.run();
        }
    }
    
    @Override
    public final boolean sendMessageAtTime(final Message msg, final long uptimeMillis) {
        // Asynchronous messages are not held back by synchronization barriers in the looper's
        // queue.
        if (this.async) {
            msg.setAsynchronous(true);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
