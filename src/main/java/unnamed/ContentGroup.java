/*
 * Combines the contents built from a shape group into one node that draws them, measures their
 * bounds, merges their paths and forwards key-path lookups to them. The constructor turns each
 * creator into content, takes the first AnimatedRectangle as an optional Transform, and then lets
 * each ListAdjuster content rework the list. Drawing, bounds and path building walk the children
 * from the last index to the first. The matrix, path and bound rectangles are fields that each
 * call overwrites, so a result is only valid until the next call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class ContentGroup implements DrawableContent, PathProvider, BaseKeyframeAnimation.AnimationListener, ResultCallback3 {
    public final PaintWithXfermode paint = new PaintWithXfermode();
    public final RectF layerBounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final Path path = new Path();
    public final RectF contentBounds = new RectF();
    public final String name;
    public final DrawableHost lottieDrawable;
    public final boolean hidden;
    public final ArrayList<Content> contents;
    public ArrayList<PathProvider> pathContentCache;
    /**
     * Stays null when the shape group has no AnimatedRectangle, and every use checks for that.
     */
    public Transform transform;

    @Override
    public final String getName() {
        throw null;
    }

    public ContentGroup(DrawableHost drawableHost, BaseLayer baseLayer, ShapeGroup shapeGroup) {
        this(
            drawableHost,
            baseLayer,
            shapeGroup.name,
            shapeGroup.hidden,
            createContents(drawableHost, baseLayer, shapeGroup.shapes),
            findTransform(shapeGroup.shapes)
        );
    }

    public ContentGroup(DrawableHost drawableHost, BaseLayer baseLayer, String name, boolean z, ArrayList list, AnimatedRectangle animatedRectangle) {
        this.name = name;
        this.lottieDrawable = drawableHost;
        this.hidden = z;
        this.contents = list;
        if (animatedRectangle != null) {
            Transform transform = new Transform(animatedRectangle);
            this.transform = transform;
            transform.init(baseLayer);
            this.transform.setOwner(this);
        }
        // Adjusters are collected from the end, so this list holds them in reverse, and the second
        // loop also walks from its end, which restores their original order. For contents
        // [A(adjuster), B, C(adjuster)] the list is [C, A], and A adjusts before C, each given an
        // iterator placed after the last element.
        ArrayList arrayList = new ArrayList();
        for (int size = list.size() - 1; size >= 0; size--) {
            Content content = (Content) list.get(size);
            if (content instanceof ListAdjuster) {
                arrayList.add((ListAdjuster) content);
            }
        }
        for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
            ((ListAdjuster) arrayList.get(size2)).adjust(list.listIterator(list.size()));
        }
    }
    /**
     * Creators that return null are skipped, so contents can be shorter than the shapes list.
     */
    private static ArrayList createContents(DrawableHost drawableHost, BaseLayer baseLayer, List<Creator> list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            Content contentCreate = list.get(i).create(drawableHost, baseLayer);
            if (contentCreate != null) {
                arrayList.add(contentCreate);
            }
        }
        return arrayList;
    }
    /**
     * Only the first AnimatedRectangle counts, and null means the group has no transform.
     */
    private static AnimatedRectangle findTransform(List list) {
        for (int i = 0; i < list.size(); i++) {
            Creator creator = (Creator) list.get(i);
            if (creator instanceof AnimatedRectangle) {
                return (AnimatedRectangle) creator;
            }
        }
        return null;
    }
    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList list, KeyPath currentPartialKeyPath) {
        KeyPath keyPath2;
        String str = this.name;
        // A group named "__container" is transparent: it never adds its name to the partial path
        // and passes its children the caller's partial path unchanged.
        if (keyPath.matches(depth, str) || "__container".equals(str)) {
            if (!"__container".equals(str)) {
                keyPath2 = new KeyPath(currentPartialKeyPath);
                keyPath2.keys.add(str);
                // A full match adds a separate copy of the extended path, with contentGroup set to
                // this group, to the results.
                if (keyPath.fullyResolves(depth, str)) {
                    KeyPath keyPath3 = new KeyPath(keyPath2);
                    keyPath3.contentGroup = this;
                    list.add(keyPath3);
                }
            } else {
                keyPath2 = currentPartialKeyPath;
            }
            if (keyPath.propagates(depth, str)) {
                // Children are searched at the depth advanced by skip, and only those implementing
                // ResultCallback3 are visited.
                int iSkip = depth + keyPath.skip(depth, str);
                int i = 0;
                while (true) {
                    List<Content> list2 = this.contents;
                    if (i < list2.size()) {
                        Content content = list2.get(i);
                        if (content instanceof ResultCallback3) {
                            ((ResultCallback3) content).resolveKeyPath(keyPath, iSkip, list, keyPath2);
                        }
                        i++;
                    } else {
                        return;
                    }
                }
            }
        }
    }
    @Override
    public final void setContents(List<Content> list, List<Content> list2) {
        // The second argument is not used. Walking from the last child, each child receives the
        // incoming list plus the children after it, and the children before it as a view of
        // contents. With incoming [X] and contents [A, B, C], C gets ([X], [A, B]), B gets ([X,
        // C], [A]) and A gets ([X, C, B], []).
        ArrayList arrayList = new ArrayList(this.contents.size() + list.size());
        arrayList.addAll(list);
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Content content = this.contents.get(size);
            content.setContents(arrayList, this.contents.subList(0, size));
            arrayList.add(content);
        }
    }
    @Override
    public final void transform(RectF rectF, Matrix matrix, boolean z) {
        // preConcat puts the group transform before the parent matrix, so child points are mapped
        // by the group first and then by the parent.
        this.matrix.set(matrix);
        Transform transform = this.transform;
        if (transform != null) {
            this.matrix.preConcat(transform.getMatrix());
        }
        // Each drawable child writes its bounds into contentBounds under the combined matrix, and
        // that is unioned into the caller's rectangle; other children add nothing.
        this.contentBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Content content = this.contents.get(size);
            if (content instanceof DrawableContent) {
                ((DrawableContent) content).transform(this.contentBounds, this.matrix, z);
                rectF.union(this.contentBounds);
            }
        }
    }
    @Override
    public final void onValueChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public final Path getPath() {
        // Only the group's own transform is applied here, with no parent matrix, and a hidden
        // group yields an empty path.
        this.matrix.reset();
        Transform transform = this.transform;
        if (transform != null) {
            this.matrix.set(transform.getMatrix());
        }
        this.path.reset();
        if (this.hidden) {
            return this.path;
        }
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Content content = this.contents.get(size);
            if (content instanceof PathProvider) {
                this.path.addPath(((PathProvider) content).getPath(), this.matrix);
            }
        }
        return this.path;
    }
    public final List<PathProvider> getPathContents() {
        // Filled once, in index order, on the first call; later calls return the same list.
        if (this.pathContentCache == null) {
            this.pathContentCache = new ArrayList();
            for (int i = 0; i < this.contents.size(); i++) {
                Content content = this.contents.get(i);
                if (content instanceof PathProvider) {
                    this.pathContentCache.add((PathProvider) content);
                }
            }
        }
        return this.pathContentCache;
    }
    @Override
    public final void setValueCallback(Dispatcher lottieValueCallback, Object obj) {
        Transform transform = this.transform;
        if (transform != null) {
            transform.setValueCallback(lottieValueCallback, obj);
        }
    }

    @Override
    public final void drawOn(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (this.hidden) {
            return;
        }
        this.matrix.set(parentMatrix);
        Transform transform = this.transform;
        if (transform != null) {
            this.matrix.preConcat(transform.getMatrix());
            // A missing opacity animation counts as 100. The division and multiplication by 255
            // cancel apart from float rounding, and the int cast truncates: opacity 50 with parent
            // alpha 200 gives about 100.
            int iIntValue = this.transform.opacityAnimation == null ? 100 : this.transform.opacityAnimation.getValue().intValue();
            parentAlpha = (int) ((((iIntValue / 100.0f) * parentAlpha) / 255.0f) * 255.0f);
        }
        // An offscreen layer is used only when merge paths is enabled, at least two children are
        // DrawableContent and the alpha is not 255.
        boolean z = this.lottieDrawable.mergePathsEnabled;
        boolean z2 = false;
        if (z) {
            int i = 0;
            for (int i2 = 0; i2 < this.contents.size(); i2++) {
                if ((this.contents.get(i2) instanceof DrawableContent) && (i = i + 1) >= 2) {
                    z2 = parentAlpha != 255;
                    break;
                }
            }
        }
        if (z2) {
            this.layerBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            // The bounds use parentMatrix because transform() adds the group transform itself; it
            // also rewrites this.matrix to the same parent-times-transform value used below.
            transform(this.layerBounds, parentMatrix, true);
            this.paint.setAlpha(parentAlpha);
            // The alpha goes on the layer paint and the children then draw at 255, so the alpha is
            // applied once to the group rather than to each overlapping child; canvas.restore
            // below closes the layer.
            PathUtils.saveLayer(canvas, this.layerBounds, this.paint);
        }
        if (z2) {
            parentAlpha = 255;
        }
        // Children draw from last to first, so earlier contents end up on top.
        for (int size = this.contents.size() - 1; size >= 0; size--) {
            Object obj = this.contents.get(size);
            if (obj instanceof DrawableContent) {
                ((DrawableContent) obj).drawOn(canvas, this.matrix, parentAlpha);
            }
        }
        if (z2) {
            canvas.restore();
        }
    }
}
