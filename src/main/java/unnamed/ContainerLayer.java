/*
 * Layer that holds an internal ShapeGroup and forwards key path lookup, bounds and drawing to it.
 * Paint and blend mode come from this layer's own style, or from the parent composition's style
 * when its own value is null.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;

public final class ContainerLayer extends BaseLayer {
    public final CompositionLayer parentComposition;
    public final ShapeGroup shapeLayer;

    public ContainerLayer(DrawableHost drawable, ShapeModel layerModel, CompositionLayer parentComposition) {
        super(drawable, layerModel);
        this.parentComposition = parentComposition;
        // The inner group gets the fixed name "__container" and this layer's model id.
        final LayerData layerData = new LayerData("__container", layerModel.id, false);
        shapeLayer = new ShapeGroup(drawable, this, layerData);
        // Starts the group with no contents.
        shapeLayer.updateContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        shapeLayer.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        // The base bounds are computed first; the group then writes its bounds using the inherited
        // boundsMatrix.
        shapeLayer.getBounds(outBounds, boundsMatrix, applyParents);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        shapeLayer.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public LayerPaint getLayerPaint() {
        // Falls back to the parent's paint; the result is null if neither style has one.
        LayerPaint layerPaint = style.paint != null ? style.paint : parentComposition.style.paint;
        return layerPaint;
    }

    @Override
    public BlendMode getBlendMode() {
        BlendMode blendMode =
                style.blendMode != null ? style.blendMode : parentComposition.style.blendMode;
        return blendMode;
    }

}
