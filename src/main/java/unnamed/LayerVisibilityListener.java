/*
 * Keeps a layer's visible flag in step with its progress animation. The layer is visible only at
 * progress exactly 1, and the host drawable is redrawn only when the flag changes.
 */
package unnamed;

public final class LayerVisibilityListener implements BaseKeyframeAnimation.AnimationListener {
    public final BaseLayer layer;

    public LayerVisibilityListener(BaseLayer baseLayer) {
        this.layer = baseLayer;
    }

    @Override
    public final void onValueChanged() {
        BaseLayer baseLayer = this.layer;
        boolean z = baseLayer.progressAnimation.getProgress() == 1.0f;
        if (z != baseLayer.visible) {
            baseLayer.visible = z;
            baseLayer.drawable.invalidateSelf();
        }
    }
}
