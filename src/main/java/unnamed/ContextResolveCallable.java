/*
 * A Callable that loads a Lottie composition from a raw resource synchronously. It prefers the
 * context held by the weak reference and uses the strongly held fallback context once that one has
 * been collected. type is passed to fromRawResSync as the raw resource id and name as its cache
 * key.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class ContextResolveCallable implements Callable {
    public final WeakReference contextRef;
    public final Context fallbackContext;
    public final int type;
    public final String name;

    public ContextResolveCallable(WeakReference weakReference, Context context, int i, String str) {
        this.contextRef = weakReference;
        this.fallbackContext = context;
        this.type = i;
        this.name = str;
    }

    @Override
    public final Object call() {
        final Context context = (Context) contextRef.get();
        return LottieCompositionFactory.fromRawResSync(context == null ? fallbackContext : context, type, name);
    }
}
