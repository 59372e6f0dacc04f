/*
 * Layer that builds child layers from a list of layer models and forwards progress, drawing,
 * bounds, key-path resolution and visibility to them. The constructor walks the models from last
 * to first and inserts each new layer at the front of layers, so the list keeps model order. A
 * layer whose matte type ordinal is 1 or 2 receives the next layer built as its nextLayer, and
 * that layer is not added to the list. A second pass sets each layer's matteLayer to the layer
 * whose model id equals its parentId. When a time-remap animation exists, its value replaces the
 * incoming progress before it reaches the children.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositionLayer extends BaseLayer {
    /**
     * Top-level children in model order. Progress, drawing and bounds all walk it from last to
     * first.
     */
    public final ArrayList layers = new ArrayList();
    public final RectF layerBounds = new RectF();
    /**
     * When non-null, setProgress computes child progress from this animation's value instead of
     * from the progress passed in.
     */
    public BaseKeyframeAnimation<Float, Float> timeRemap;
    public final RectF clipBounds = new RectF();
    public final Paint layerPaint = new Paint();

    public CompositionLayer(DrawableHost compositionDrawable, ShapeModel layerModel, List<ShapeModel> layerModels, FlowOptions composition) {
        super(compositionDrawable, layerModel);
        FloatKeyframeList floatAnimation = layerModel.timeRemap;

        if (floatAnimation != null) {
            // Added to this layer's animations, with this layer as listener, so changes in the
            // remap value reach it.
            BaseKeyframeAnimation<Float, Float> createAnimation = floatAnimation.getCurrentKeyframe();
            this.timeRemap = createAnimation;
            addAnimation(createAnimation);
            this.timeRemap.addListener(this);
        } else {
            this.timeRemap = null;
        }

        // Maps each created layer by its model id, so the second pass can find parents.
        LongSparseArray longSparseArray = new LongSparseArray(composition.layerModels.size());
        // Layer waiting for the next created layer to be attached to it
        BaseLayer pendingLayer = null;
        for (int i = layerModels.size() - 1; i >= 0; i--) {
            ShapeModel model = layerModels.get(i);
            BaseLayer baseLayer;
            // Type 0 builds a nested CompositionLayer from the precomp list stored under the
            // model's refId. An unknown type is logged once and produces no layer.
            switch (model.layerType.ordinal()) {
                case 0:
                    String refId = model.refId;
                    baseLayer = new CompositionLayer(compositionDrawable, model, (List) composition.precomps.get(refId), composition);
                    break;
                case 1:
                    baseLayer = new ColorFillDrawable(compositionDrawable, model);
                    break;
                case 2:
                    baseLayer = new ImageLayer(compositionDrawable, model);
                    break;
                case 3:
                    baseLayer = new NullLayer(compositionDrawable, model);
                    break;
                case 4:
                    baseLayer = new ContainerLayer(compositionDrawable, model, this);
                    break;
                case 5:
                    baseLayer = new TextLayer(compositionDrawable, model);
                    break;
                default:
                    OnceLog.logOnce("Unknown layer type " + model.layerType);
                    baseLayer = null;
                    break;
            }
            if (baseLayer != null) {
                longSparseArray.麜(baseLayer.layerModel.id, baseLayer);
                // Example: with models [M0, M1] where M1's matte ordinal is 1, M1 is built first,
                // added to layers and becomes pending. M0 is built next, becomes M1's nextLayer
                // and is not added to layers.
                if (pendingLayer != null) {
                    pendingLayer.nextLayer = baseLayer;
                    pendingLayer = null;
                } else {
                    this.layers.add(0, baseLayer);
                    int matteOrdinal = model.matteType.ordinal();
                    if (matteOrdinal == 1 || matteOrdinal == 2) {
                        pendingLayer = baseLayer;
                    }
                }
            }
        }
        // Parent links run only after every layer exists, so a parent defined after its child in
        // the model list is still found.
        for (int i2 = 0; i2 < longSparseArray.size(); i2++) {
            Object baseLayer3 = longSparseArray.get(longSparseArray.keyAt(i2));
            if (baseLayer3 != null) {
                BaseLayer baseLayer4 = (BaseLayer) longSparseArray.get(((BaseLayer) baseLayer3).layerModel.parentId);
                if (baseLayer4 != null) {
                    ((BaseLayer) baseLayer3).matteLayer = baseLayer4;
                }
            }
        }
    }

    @Override
    public final void resolveChildKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2) {
        int i2 = 0;
        while (true) {
            ArrayList arrayList2 = this.layers;
            if (i2 < arrayList2.size()) {
                BaseLayer baseLayer = (BaseLayer) arrayList2.get(i2);
                baseLayer.resolveKeyPath(keyPath, i, arrayList, keyPath2);
                i2++;
            } else {
                return;
            }
        }
    }

    @Override
    public final void setProgress(float f) {
        super.setProgress(f);
        if (this.timeRemap != null) {
            FlowOptions composition = this.drawable.composition;
            // startFrame here holds the drawable composition's length in frames. With a remap of 2
            // s, 30 fps, a layer start frame of 0 and a length of 120, progress is 60 / 120.01 ≈
            // 0.5. The added 0.01 keeps the divisor non-zero for a zero-length composition.
            float startFrame = composition.endFrame - composition.startFrame;
            float startFrame2 = this.layerModel.composition.startFrame;
            f = ((((Float) this.timeRemap.getValue()).floatValue() * this.layerModel.composition.frameRate) - startFrame2) / (startFrame + 0.01f);
        }
        if (this.timeRemap == null) {
            float f2 = this.layerModel.inFrame;
            FlowOptions composition2 = this.layerModel.composition;
            // Without remap, the inFrame is subtracted as a fraction of the layer composition
            // length: an inFrame of 30 over 120 frames takes 0.25 off the progress.
            f -= f2 / (composition2.endFrame - composition2.startFrame);
        }
        // A timeStretch of 0 is skipped so it cannot divide by zero, and the "__container" layer
        // is never stretched. A stretch of 2 turns 0.5 into 0.25.
        if (!(this.layerModel.timeStretch == 0.0f || "__container".equals(this.layerModel.layerName))) {
            f /= this.layerModel.timeStretch;
        }
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            ((BaseLayer) this.layers.get(size)).setProgress(f);
        }
    }

    @Override
    public final void drawLayer(Canvas canvas, Matrix matrix, int i) {
        int i2;
        // The clip rectangle is the layer's width by height, mapped into canvas space by the
        // current matrix.
        float f = this.layerModel.width;
        float f2 = this.layerModel.height;
        this.clipBounds.set(0.0f, 0.0f, f, f2);
        matrix.mapRect(this.clipBounds);
        // Apply the alpha once through an offscreen layer when several children overlap
        if (this.drawable.clipToCompositionBounds && this.layers.size() > 1 && i != 255) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        if (i2 != 0) {
            this.layerPaint.setAlpha(i);
            PathUtils.saveLayer(canvas, this.clipBounds, this.layerPaint);
        } else {
            canvas.save();
        }
        // When an offscreen layer was saved, its paint already applies the alpha, so children draw
        // fully opaque to avoid applying the alpha twice.
        if (i2 != 0) {
            i = 255;
        }
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            // Empty bounds draw without clipping. Otherwise a child is drawn only while the clip
            // intersection is non-empty, which Canvas.clipRect reports as true.
            if (this.clipBounds.isEmpty() ? true : canvas.clipRect(this.clipBounds)) {
                BaseLayer baseLayer = (BaseLayer) this.layers.get(size);
                baseLayer.draw(canvas, matrix, i);
            }
        }
        // A single restore balances either the save or the saveLayer call above.
        canvas.restore();
        AppComponentHolder.decrementCounter();
    }

    @Override
    public final void getBounds(RectF rectF, Matrix matrix, boolean z) {
        // The result is the union of this layer's own bounds and each child's bounds mapped
        // through transformMatrix. layerBounds is shared, so it is reset before each child.
        super.getBounds(rectF, matrix, z);
        for (int layerIndex = this.layers.size() - 1; layerIndex >= 0; layerIndex--) {
            this.layerBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            BaseLayer baseLayer = (BaseLayer) this.layers.get(layerIndex);
            baseLayer.getBounds(this.layerBounds, this.transformMatrix, true);
            rectF.union(this.layerBounds);
        }
    }

    @Override
    public final void addValueCallback(Dispatcher dispatcher, Object obj) {
        super.addValueCallback(dispatcher, obj);
        // A TIME_REMAP value callback replaces any existing remap with a keyframe built from the
        // dispatcher. It is listened to and registered the same way as in the constructor.
        if (obj == PropertyKeys.TIME_REMAP) {
            this.timeRemap = new ConstantKeyframe<>(dispatcher, null);
            this.timeRemap.addListener(this);
            addAnimation(this.timeRemap);
        }
    }

    @Override
    public final void setContentsVisible(boolean z) {
        // The visibility change is passed on to every top-level child as well.
        super.setContentsVisible(z);
        Iterator ai = this.layers.iterator();
        while (ai.hasNext()) {
            ((BaseLayer) ai.next()).setContentsVisible(z);
        }
    }
}
