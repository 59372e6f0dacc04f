/*
 * Bundles rotation, scale and opacity keyframe animations created from an AnimatableShape. It
 * registers each one with the layer so that it advances with the layer, and relays every value
 * change from any of them to listeners added through addListener. It keeps the shape's hidden flag
 * and mode, but setContents does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ThreeValueAnimation implements Content, BaseKeyframeAnimation.AnimationListener {

    public final AnimatableShape.Mode mode;
    public final boolean hidden;
    public final FloatKeyframeAnimation scaleAnim;
    public final FloatKeyframeAnimation rotationAnim;
    public final FloatKeyframeAnimation opacityAnim;
    /**
     * Listeners are notified in insertion order. A listener added twice is kept and notified
     * twice.
     */
    public final ArrayList<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public ThreeValueAnimation(BaseLayer layer, AnimatableShape shape) {
        hidden = shape.hidden;
        mode = shape.mode;

        BaseKeyframeAnimation<Float, Float> rotationAnim = shape.rotation.createAnimation();
        this.rotationAnim = (FloatKeyframeAnimation) rotationAnim;
        BaseKeyframeAnimation<Float, Float> scaleAnim = shape.scale.createAnimation();
        this.scaleAnim = (FloatKeyframeAnimation) scaleAnim;
        BaseKeyframeAnimation<Float, Float> opacityAnim = shape.opacity.createAnimation();
        this.opacityAnim = (FloatKeyframeAnimation) opacityAnim;

        layer.addAnimation(rotationAnim);
        layer.addAnimation(scaleAnim);
        layer.addAnimation(opacityAnim);

        // With all three subscribed, a frame that changes all three values notifies the listeners
        // three times.
        rotationAnim.addUpdateListener(this);
        scaleAnim.addUpdateListener(this);
        opacityAnim.addUpdateListener(this);
    }

    @Override
    public void setContents(List<Content> precedingContents, List<Content> originalContents) {

    }

    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onValueChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }
}
