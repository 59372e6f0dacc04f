/*
 * Callable that loads a Lottie composition from an app asset synchronously, so the blocking load
 * runs on whichever thread or executor invokes call.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.concurrent.Callable;

public final class LoadCallable implements Callable {

    public final Context context;
    public final String name;
    public final String value;

    public LoadCallable(final Context context, final String name, final String value) {
        this.context = context;
        this.name = name;
        this.value = value;
    }

    @Override
    public final Object call() {
        // In Lottie's signature the two strings are the asset file name and the key for its
        // composition cache.
        return LottieCompositionFactory.fromAssetSync(this.context, this.name, this.value);
    }
}
