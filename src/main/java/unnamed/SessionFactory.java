/*
 * Holds the settings of one session and, as a Creator, builds a SessionContent for a given
 * DrawableHost and BaseLayer, passing itself so the content reads these fields. The constructor
 * stores every argument as given without copying, so the animations list stays shared with whoever
 * passed it in. Each create call makes a new SessionContent over the same factory.
 */
package unnamed;

import java.util.ArrayList;

public final class SessionFactory implements Creator {
    public final String title;
    public final SessionConfig config;
    public final SessionDecorator decorator;
    public final IntegerKeyframeList barrierA;
    public final PointKeyframeList targetX;
    public final PointKeyframeList targetY;
    public final FloatKeyframeList scale;
    public final SessionCallbacks.OpenCallback openCallback;
    public final SessionCallbacks.DismissCallback dismissCallback;
    public final float cornerSize;
    public final ArrayList animations;
    public final FloatKeyframeList barrierB;
    public final boolean ready;

    public SessionFactory(String title, SessionConfig config, SessionDecorator decorator, IntegerKeyframeList barrierA, PointKeyframeList targetX,
                          PointKeyframeList targetY, FloatKeyframeList scale, SessionCallbacks.OpenCallback openCallback, SessionCallbacks.DismissCallback dismissCallback,
                          float cornerSize, ArrayList animations, FloatKeyframeList barrierB, boolean ready) {
        this.title = title;
        this.config = config;
        this.decorator = decorator;
        this.barrierA = barrierA;
        this.targetX = targetX;
        this.targetY = targetY;
        this.scale = scale;
        this.openCallback = openCallback;
        this.dismissCallback = dismissCallback;
        this.cornerSize = cornerSize;
        this.animations = animations;
        this.barrierB = barrierB;
        this.ready = ready;
    }

    @Override
    public final Content create(DrawableHost wnd, BaseLayer layer) {
        return new SessionContent(wnd, layer, this);
    }
}
