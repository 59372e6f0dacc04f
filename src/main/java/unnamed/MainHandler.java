package unnamed;

import android.os.Looper;
import android.os.Message;

/**
 * A DispatchingHandler on the main looper; the flag makes its messages asynchronous.
 */
public abstract class MainHandler {
    public final DispatchingHandler handler;

    public MainHandler(boolean async) {
        handler = new DispatchingHandler(Looper.getMainLooper(), async);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long ms) {
        return handler.postDelayed(r, ms);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    /** Posts r with token as the message's obj, which DispatchingHandler hands to a ResultRunnable. */
    public final boolean postDelayedWithToken(Runnable r, Object token, long ms) {
        Message msg = Message.obtain(handler, r);
        msg.obj = token;
        return handler.sendMessageDelayed(msg, ms);
    }
}
