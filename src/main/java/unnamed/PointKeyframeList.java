/*
 * A keyframe list of PointF values; createAnimation builds an InterpolatingPointEvaluator over the
 * stored keyframes, and the constructor passes the raw list to BaseKeyframeList.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class PointKeyframeList extends BaseKeyframeList<PointF, PointF> {
        @Override
        public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
                return new InterpolatingPointEvaluator(this.keyframes);
            }

        public PointKeyframeList(List list) {
                super(list);
            }
    }
