/*
 * Strokes a layer's paths with animated opacity, width, dashes, color filter, blur and drop
 * shadow. The constructor configures the paint and registers each animation with the layer and
 * with itself as listener, so any value change invalidates the drawable. setContents must run
 * before drawing: it groups path providers by the individual trim path that governs them. drawOn
 * then sets up the shared paint from current animation values and draws each group, trimming by
 * start, end and offset where a trim path is present; transform reports the stroked bounds.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeContent implements BaseKeyframeAnimation.AnimationListener, CompositeCallbacks, ShapeRenderer {
  public final DrawableHost drawable;
  public final BaseLayer layer;

  public final IntegerKeyframeAnimation2 opacity;
  public final FloatAnimation width;
  public final ArrayList<BaseKeyframeAnimation<Float, Float>> dashes;
  public final FloatAnimation dashOffset;
  /**
   * Scratch array reused on each draw, sized once to the number of dash animations.
   */
  public final float[] dashArray;
  /**
   * Filled by setContents; drawOn and transform iterate these groups.
   */
  public final ArrayList<PathGroup> pathGroups = new ArrayList<>();
  public final PathMeasure pathMeasure = new PathMeasure();
  public final Path path = new Path();
  public final Path pathCopy = new Path();
  public final PaintWithXfermode strokePaint = new PaintWithXfermode(Paint.ANTI_ALIAS_FLAG);
  public final RectF bounds = new RectF();
  public ConstantKeyframe colorFilterAnimation;

  public BaseKeyframeAnimation<Float, Float> blurAnimation;
  /**
   * Radius last applied to the paint, so an unchanged radius skips the mask filter work.
   */
  public float lastBlurRadius = 0;

  public DropShadowController dropShadow;

  public StrokeContent(DrawableHost drawable, BaseLayer layer, Paint.Cap cap, Paint.Join join,
                          float miterLimit, IntegerKeyframeList opacity, FloatKeyframeList width,
                          ArrayList<FloatKeyframeList> dashes, FloatKeyframeList offset) {
    this.drawable = drawable;
    this.layer = layer;
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeCap(cap);
    strokePaint.setStrokeJoin(join);
    strokePaint.setStrokeMiter(miterLimit);
    this.opacity = (IntegerKeyframeAnimation2) opacity.getCurrentKeyframe();
    this.width = (FloatAnimation) width.getCurrentKeyframe();
    if (offset == null) {
      this.dashOffset = null;
    } else {
      this.dashOffset = (FloatAnimation) offset.getCurrentKeyframe();
    }
    this.dashes = new ArrayList<>(dashes.size());
    dashArray = new float[dashes.size()];
    for (int i = 0; i < dashes.size(); i++) {
      this.dashes.add(dashes.get(i).getCurrentKeyframe());
    }

    // Each animation is registered with the layer and then listened to, so its changes reach
    // onValueChanged and redraw.
    layer.addAnimation(this.opacity);
    layer.addAnimation(this.width);
    for (int i = 0; i < this.dashes.size(); i++) {
      layer.addAnimation(this.dashes.get(i));
    }
    if (this.dashOffset != null) {
      layer.addAnimation(this.dashOffset);
    }

    this.opacity.addListener(this);
    this.width.addListener(this);
    for (int i = 0; i < dashes.size(); i++) {
      this.dashes.get(i).addListener(this);
    }
    if (this.dashOffset != null) {
      this.dashOffset.addListener(this);
    }
    // Blur is animated only when the layer has a blur effect; its radius is read as a float
    // keyframe list.
    if (layer.getBlurEffect() != null) {
      blurAnimation = ((FloatKeyframeList) layer.getBlurEffect().radius).getCurrentKeyframe();
      blurAnimation.addListener(this);
      layer.addAnimation(blurAnimation);
    }
    if (layer.getDropShadow() != null) {
      dropShadow = new DropShadowController(this, layer, layer.getDropShadow());
    }
  }

  @Override
  public final void resolveKeyPath(
      KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
    GeometryUtils.addFilteredItem(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    ThreeValueAnimation trimPathContentBefore = null;
    // Scanning backwards, the last assignment wins, so this keeps the lowest-index individual trim
    // path in contentsBefore; for example [T1, T2] yields T1.
    for (int i = ((ArrayList<?>) contentsBefore).size() - 1; i >= 0; i--) {
      Content content = contentsBefore.get(i);
      if (content instanceof ThreeValueAnimation) {
        ThreeValueAnimation tpc = (ThreeValueAnimation) content;
        if (tpc.mode == TrimPath.MergeMode.INDIVIDUALLY) {
          trimPathContentBefore = tpc;
        }
      }
    }
    if (trimPathContentBefore != null) {
      // Listening to that trim path makes its changes redraw this stroke too.
      trimPathContentBefore.addListener(this);
    }

    PathGroup currentPathGroup = null;
    // Walking backwards, each individual trim path closes the current group and opens a new one,
    // so it governs the providers at lower indexes: for [P1, T, P2], P2 goes into a group under
    // the earlier trim path, or none, and P1 into T's group.
    for (int i = contentsAfter.size() - 1; i >= 0; i--) {
      Content content = contentsAfter.get(i);
      if (content instanceof ThreeValueAnimation) {
        ThreeValueAnimation tpc = (ThreeValueAnimation) content;
        if (tpc.mode == TrimPath.MergeMode.INDIVIDUALLY) {
          if (currentPathGroup != null) {
            pathGroups.add(currentPathGroup);
          }

          currentPathGroup = new PathGroup(tpc);
          tpc.addListener(this);
          continue;
        }
      }
      if (content instanceof PathProvider) {
        if (currentPathGroup == null) {
          currentPathGroup = new PathGroup(trimPathContentBefore);
        }
        currentPathGroup.contents.add((PathProvider) content);
      }
    }
    if (currentPathGroup != null) {
      pathGroups.add(currentPathGroup);
    }
  }

  @Override
  public final void onValueChanged() {
    drawable.invalidateSelf();
  }

  @Override
  public void drawOn(Canvas canvas, Matrix parentMatrix, int parentAlpha) {

    // Two distinct fixed points are mapped through the matrix into the shared per-thread array;
    // equal x or y results mean the matrix flattens an axis, so nothing would show and drawing
    // stops.
    float[] values = PathUtils.pointsLocal.get();
    values[0] = 0;
    values[1] = 0;
    values[2] = 37394.73f;
    values[3] = 39575.234f;
    parentMatrix.mapPoints(values);

    if (values[0] == values[2] || values[1] == values[3]) {
      AppComponentHolder.decrementCounter();
      return;
    }

    // Combines the parent alpha with the opacity percentage: parentAlpha 255 and opacity 50 give
    // 127.5, truncated to 127, then clamped to 0..255.
    int alpha = (int) ((parentAlpha / 255f * opacity.interpolateInt(opacity.getCurrentKeyframe(), opacity.getInterpolatedProgress()) / 100f) * 255);
    PointF zeroPoint = GeometryUtils.ZERO_POINT;
    int clamp = Math.max(0, Math.min(255, alpha));
    strokePaint.setAlpha(clamp);
    // Width is scaled by the matrix so the stroke keeps its proportion to the transformed path; a
    // non-positive result draws nothing.
    strokePaint.setStrokeWidth(width.getFloatValue() * PathUtils.getMatrixScale(parentMatrix));

    if (strokePaint.getStrokeWidth() <= 0) {
      AppComponentHolder.decrementCounter();
      return;
    }

    if (!dashes.isEmpty()) {
      float scale = PathUtils.getMatrixScale(parentMatrix);

      for (int i = 0; i < dashes.size(); i++) {
        dashArray[i] = dashes.get(i).getValue();
        // Even entries are dash lengths held at 1 or more, odd entries gaps held at 0.1 or more,
        // before scaling; dash 0.5 and gap 0 at scale 2 become 2 and 0.2.
        if (i % 2 == 0) {
          if (dashArray[i] < 1.0f) {
            dashArray[i] = 1.0f;
          }
        } else {
          if (dashArray[i] < 0.1f) {
            dashArray[i] = 0.1f;
          }
        }
        dashArray[i] *= scale;
      }
      float offset = dashOffset == null ? 0f : dashOffset.getValue() * scale;
      strokePaint.setPathEffect(new DashPathEffect(dashArray, offset));
      AppComponentHolder.decrementCounter();
    } else {
      AppComponentHolder.decrementCounter();
    }

    if (colorFilterAnimation != null) {
      strokePaint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
    }

    if (blurAnimation != null) {
      float blurRadius = blurAnimation.getValue();
      // A zero radius removes the mask filter; otherwise a filter is set only when the radius
      // changed since the last draw.
      if (blurRadius == 0f) {
        strokePaint.setMaskFilter(null);
      } else if (lastBlurRadius != blurRadius) {
        // The layer caches the last mask filter together with its radius.
        BlurMaskFilter blurFilter;
        if (layer.blurMaskFilterRadius == blurRadius) {
          blurFilter = layer.blurMaskFilter;
        } else {
          // The filter is given half the radius, so a radius of 8 blurs with 4, and it is stored
          // on the layer so a later draw with the same radius reuses it.
          blurFilter = layer.blurMaskFilter = new BlurMaskFilter(blurRadius / 2f, BlurMaskFilter.Blur.NORMAL);
          layer.blurMaskFilterRadius = blurRadius;
        }
        strokePaint.setMaskFilter(blurFilter);
      }
      lastBlurRadius = blurRadius;
    }

    if (dropShadow != null) {
      dropShadow.applyShadow(strokePaint);
    }

    for (int i = 0; i < pathGroups.size(); i++) {
      PathGroup pathGroup = pathGroups.get(i);

      if (pathGroup.trimPath != null) {
        // All contours of the group are combined in reverse content order to measure the total
        // length the trim percentages refer to.
        path.reset();
        for (int j = pathGroup.contents.size() - 1; j >= 0; j--) {
          path.addPath(pathGroup.contents.get(j).getPath(), parentMatrix);
        }

        pathMeasure.setPath(path, false);
        float totalLength = pathMeasure.getLength();
        while (pathMeasure.nextContour()) {
          totalLength += pathMeasure.getLength();
        }
        // Offset is in degrees of a full turn: with total length 200, offset 90, start 10 and end
        // 60 give offsetLength 50, startLength 70 and endLength 170.
        float offsetLength = (Float) pathGroup.trimPath.offset.getValue() * totalLength / 360f;
        float startLength = (Float) pathGroup.trimPath.start.getValue() * totalLength / 100f + offsetLength;
        float endLength = (Float) pathGroup.trimPath.end.getValue() * totalLength / 100f + offsetLength;
        float currentLength = 0;
        // Each content is measured alone in the same reverse order, with currentLength tracking
        // where it starts along the total.
        for (int j = pathGroup.contents.size() - 1; j >= 0; j--) {
          pathCopy.set(pathGroup.contents.get(j).getPath());
          pathCopy.transform(parentMatrix);
          pathMeasure.setPath(pathCopy, false);
          float length = pathMeasure.getLength();
          // Example: total 200, start 150, end 250: the part past 200 maps back to 0..50, so a
          // content covering 0..100 is trimmed to its first half here.
          if (endLength > totalLength && endLength - totalLength < currentLength + length
              && currentLength < endLength - totalLength) {
            // Draw the segment when the end is greater than the length which wraps around to the
            // beginning.
            float trimStart, trimEnd;
            trimStart = startLength > totalLength
                ? (startLength - totalLength) / length
                : 0f;
            trimEnd = (endLength - totalLength) / length;
            PathUtils.trimPathContents(pathCopy, trimStart, Math.min(trimEnd, 1f), 0f);
            canvas.drawPath(pathCopy, strokePaint);
          } else if (currentLength + length < startLength
              || currentLength > endLength) {
            // The segment lies entirely outside the trimmed range.
          } else if (currentLength + length <= endLength
              && startLength < currentLength) {
            // The content lies wholly within start..end and is drawn untrimmed.
            canvas.drawPath(pathCopy, strokePaint);
          } else {
            // If the end length is not in range, we want to trim the path and draw that segment.
            PathUtils.trimPathContents(pathCopy,
                startLength < currentLength ? 0f : (startLength - currentLength) / length,
                endLength > currentLength + length ? 1f : (endLength - currentLength) / length,
                0f);
            canvas.drawPath(pathCopy, strokePaint);
          }
          currentLength += length;
        }
        AppComponentHolder.decrementCounter();
        continue;
      }

      // Groups without a trim path draw all their contents as one combined path.
      path.reset();
      for (int j = pathGroup.contents.size() - 1; j >= 0; j--) {
        path.addPath(pathGroup.contents.get(j).getPath(), parentMatrix);
      }
      AppComponentHolder.decrementCounter();
      canvas.drawPath(path, strokePaint);
      AppComponentHolder.decrementCounter();
    }
    AppComponentHolder.decrementCounter();
  }

  @Override
  public void addValueCallback(
      Dispatcher callback, Object obj) {
    PointF pointKey = PropertyKeys.point;
    // Keys are matched by identity; boxed 4 and 5 come from the Integer cache, so autoboxed ints
    // of those values match.
    if (obj == Integer.valueOf(4)) {
      opacity.setValueCallback(callback);
    } else if (obj == PropertyKeys.strokeWidth) {
      width.setValueCallback(callback);
    } else if (obj == PropertyKeys.colorFilter) {
      // Each new color filter callback replaces the previous animation on the layer instead of
      // adding a second one.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }
      colorFilterAnimation = new ConstantKeyframe<>(callback, null);
      colorFilterAnimation.addListener(this);
      layer.addAnimation(colorFilterAnimation);
    } else if (obj == PropertyKeys.blurRadius) {
      // An existing blur animation is just given the callback; without one, a callback-only
      // animation is created and registered.
      if (blurAnimation != null) {
        blurAnimation.setValueCallback(callback);
      } else {
        blurAnimation = new ConstantKeyframe<>(callback,  null);
        blurAnimation.addListener(this);
        layer.addAnimation(blurAnimation);
      }
    } else if (obj == Integer.valueOf(5) && dropShadow != null) {
      dropShadow.colorAnimation.setValueCallback(callback);
    } else if (obj == PropertyKeys.dropShadowOpacity && dropShadow != null) {
      dropShadow.setOpacityCallback(callback);
    } else if (obj == PropertyKeys.dropShadowDirection && dropShadow != null) {
      dropShadow.directionAnimation.setValueCallback(callback);
    } else if (obj == PropertyKeys.dropShadowDistance && dropShadow != null) {
      dropShadow.distanceAnimation.setValueCallback(callback);
    } else if (obj == PropertyKeys.dropShadowRadius && dropShadow != null) {
      dropShadow.radiusAnimation.setValueCallback(callback);
    }
  }

  @Override
  public final void transform(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    path.reset();
    for (int i = 0; i < pathGroups.size(); i++) {
      PathGroup pathGroup = pathGroups.get(i);
      for (int j = 0; j < pathGroup.contents.size(); j++) {
        path.addPath(pathGroup.contents.get(j).getPath(), parentMatrix);
      }
    }
    // Bounds grow by half the width value on each side, then by 1 more: path bounds 0..10 with
    // width 4 become -2..12 and finally -3..13.
    path.computeBounds(bounds, false);

    float width = this.width.getFloatValue();
    bounds.set(bounds.left - width / 2f, bounds.top - width / 2f, bounds.right + width / 2f
        , bounds.bottom + width / 2f);
    outBounds.set(bounds);
    outBounds.set(outBounds.left - 1f, outBounds.top - 1f, outBounds.right + 1f, outBounds.bottom + 1f);
    AppComponentHolder.decrementCounter();
  }

  public static final class PathGroup {
    /**
     * Null when no individual trim path governs the group, which drawOn then draws untrimmed.
     */
    public final ThreeValueAnimation trimPath;
    public final ArrayList<PathProvider> contents = new ArrayList<>();

    public PathGroup(ThreeValueAnimation trimPath) {
      this.trimPath = trimPath;
    }
  }

}
