/*
 * Callable that loads a named animation asset through ResourceLoader with the view's context. When
 * the view's د flag is set, it passes "asset_" plus the name as the third argument; otherwise that
 * argument is null.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public final class LottieAssetLoader implements Callable {

    public final LottieAnimationView view;
    public final String assetName;

    public LottieAssetLoader(LottieAnimationView view, String assetName) {
        this.view = view;
        this.assetName = assetName;
    }

    @Override
    public final Object call() {
        Object result;
        if (view.د) {
            Context context = view.getContext();
            result = ResourceLoader.load(context, assetName, "asset_" + assetName);
        } else {
            Context context = view.getContext();
            result = ResourceLoader.load(context, assetName, null);
        }
        return result;
    }
}
