/*
 * Path content that builds one combined path from the current value of a shape animation and the
 * SIMULTANEOUSLY-mode items gathered in setContents. The path is cached until a change clears
 * pathValid. It listens to its own shape animation and to each gathered item, so any change
 * invalidates the path and asks the drawable to redraw.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public final class MergePathsContent implements PathProvider, BaseKeyframeAnimation.AnimationListener {
   public final Drawable2 drawable;
   /**
    * Taken from the shape's closed flag; when it is true, getPath returns an empty path.
    */
   public final boolean mergeMode;
   public final ShapeKeyframeAnimation pathAnimation;

   public final Path path = new Path();
   public final MergeHelper mergeHelper;

   public boolean pathValid;

   public MergePathsContent(Drawable2 drawable, BaseLayer layer, NamedShapePath shapePath) {
      this.mergeHelper = new MergeHelper();
      this.mergeMode = shapePath.closed;
      this.drawable = drawable;
      pathAnimation = (ShapeKeyframeAnimation) shapePath.path.createAnimation();
      layer.addAnimation(pathAnimation);
      pathAnimation.addListener(this);
   }

   @Override
   public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {

      // Only the contents before this one are scanned; contentsAfter is not read.
      for (int i = 0; i < contentsBefore.size(); i++) {
         final Content content = contentsBefore.get(i);
         if (content instanceof ThreeValueAnimation) {
            final ThreeValueAnimation p = (ThreeValueAnimation) content;
            if (p.mode == AnimatableShape.Mode.SIMULTANEOUSLY) {
               mergeHelper.items.add(p);
               p.addListener(this);
            }
         }
      }
   }

   @Override
   public void onValueChanged() {
      pathValid = false;
      drawable.invalidateSelf();
   }

   @Override
   public Path getPath() {
      if (pathValid) {
         return path;
      }

      // Resetting first keeps old geometry out of every result, including the empty one returned
      // below.
      path.reset();

      if (mergeMode) {
         pathValid = true;
         return path;
      }

      path.set(pathAnimation.getValue());
      // The fill type is set on the base path before the merge helper adds the gathered items to
      // it.
      path.setFillType(Path.FillType.EVEN_ODD);

      mergeHelper.merge(path);

      pathValid = true;
      return path;
   }

}
