/*
 * Callable that loads an animation resource for a LottieAnimationView by its resource id, passing
 * the view's context to ResourceLoader.loadResource. When the view's cacheComposition flag is set,
 * the value from ResourceLoader.resolveFallback for that context and id is passed as the third
 * argument. Otherwise null is passed.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public final class AnimationLoader implements Callable {
    public final LottieAnimationView animationView;
    public final int resourceId;

    public AnimationLoader(LottieAnimationView animationView, int resourceId) {
        super();
        this.animationView = animationView;
        this.resourceId = resourceId;
    }

    @Override
    public final Object call() {
        LottieAnimationView view = this.animationView;
        if (!(!view.cacheComposition)) {
            Context context = view.getContext();
            return ResourceLoader.loadResource(resourceId, context, ResourceLoader.resolveFallback(context, resourceId));
        } else {
            return ResourceLoader.loadResource(resourceId, view.getContext(), null);
        }
    }
}
