/*
 * Sends an empty asynchronous message with the given what code after delayMillis. It returns the
 * Handler's result of queuing that message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class HandlerUtils {
    public static final boolean postAsyncDelayed(Handler handler, int what, long delayMillis) {
        Message obtain = Message.obtain();
        obtain.what = what;
        obtain.setAsynchronous(true);
        return handler.sendMessageDelayed(obtain, delayMillis);
    }
}
