/*
 * Keeps a Paint shadow layer in step with five keyframe animations for color, opacity, direction,
 * distance and radius. The constructor registers itself as listener on each animation and adds
 * each one to the layer. Any value change marks the controller dirty and is forwarded to the outer
 * listener, and applyShadow recomputes the shadow only while dirty.
 */
package unnamed;

import android.graphics.Color;

public final class DropShadowController implements BaseKeyframeAnimation.AnimationListener {
    public final Object listener;
    public final IntegerKeyframeAnimation colorAnimation;
    /**
     * Starts true, so the first applyShadow call always sets the shadow.
     */
    public boolean dirty = true;
    public final FloatAnimation opacityAnimation;
    public final FloatAnimation directionAnimation;
    public final FloatAnimation distanceAnimation;
    public final FloatAnimation radiusAnimation;

    public DropShadowController(BaseKeyframeAnimation.AnimationListener animationListener, BaseLayer baseLayer, DropShadowProperties dropShadowProperties) {
        this.listener = animationListener;
        BaseKeyframeAnimation<Integer, Integer> createAnimation = dropShadowProperties.color.createAnimation();
        this.colorAnimation = (IntegerKeyframeAnimation) createAnimation;
        createAnimation.addListener(this);
        baseLayer.addAnimation(createAnimation);
        BaseKeyframeAnimation<Float, Float> createAnimation2 = dropShadowProperties.opacity.createAnimation();
        this.opacityAnimation = (FloatAnimation) createAnimation2;
        createAnimation2.addListener(this);
        baseLayer.addAnimation(createAnimation2);
        BaseKeyframeAnimation<Float, Float> createAnimation3 = dropShadowProperties.direction.createAnimation();
        this.directionAnimation = (FloatAnimation) createAnimation3;
        createAnimation3.addListener(this);
        baseLayer.addAnimation(createAnimation3);
        BaseKeyframeAnimation<Float, Float> createAnimation4 = dropShadowProperties.distance.createAnimation();
        this.distanceAnimation = (FloatAnimation) createAnimation4;
        createAnimation4.addListener(this);
        baseLayer.addAnimation(createAnimation4);
        BaseKeyframeAnimation<Float, Float> createAnimation5 = dropShadowProperties.radius.createAnimation();
        this.radiusAnimation = (FloatAnimation) createAnimation5;
        createAnimation5.addListener(this);
        baseLayer.addAnimation(createAnimation5);
    }

    /**
     * Wraps the dispatcher so the opacity it supplies is scaled through OpacityCallback.
     */
    public final void setOpacityCallback(Dispatcher<Float> dispatcher) {
        OpacityCallback opacityCallback = new OpacityCallback(dispatcher);
        this.opacityAnimation.setValueCallback(opacityCallback);
    }

    public final void applyShadow(PaintWithXfermode paintWithXfermode) {
        if (this.dirty) {
            this.dirty = false;
            // Converts the direction from degrees to radians.
            double d = ((Float) this.directionAnimation.getValue()).floatValue() * 0.017453292519943295d;
            float floatValue = ((Float) this.distanceAnimation.getValue()).floatValue();
            float sin = (float) Math.sin(d);
            // Offsets are dx = distance·sin(angle) and dy = distance·cos(angle + π) =
            // −distance·cos(angle), so 0° points up and 90° points right. Direction 90 with
            // distance 10 gives dx 10 and dy about 0; direction 0 gives dx 0 and dy −10.
            float cos = (float) Math.cos(d + 3.141592653589793d);
            float f = floatValue * sin;
            float f2 = floatValue * cos;
            int intValue = ((Integer) this.colorAnimation.getValue()).intValue();
            // Keeps the color's RGB and replaces its alpha with the rounded opacity value;
            // Color.argb expects alpha in 0..255.
            paintWithXfermode.setShadowLayer(((Float) this.radiusAnimation.getValue()).floatValue(), f, f2, Color.argb(Math.round(((Float) this.opacityAnimation.getValue()).floatValue()), Color.red(intValue), Color.green(intValue), Color.blue(intValue)));
        }
    }

    @Override
    public final void onValueChanged() {
        this.dirty = true;
        ((BaseKeyframeAnimation.AnimationListener) this.listener).onValueChanged();
    }
}
