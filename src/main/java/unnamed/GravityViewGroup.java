/*
 * Container that places only its first child against the top or bottom edge. It always takes the
 * full available width. Its height is the spec size or, when the height is unconstrained, the
 * layout-params height or the child's height. onLayout then lays the child out at full width
 * against the chosen edge.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class GravityViewGroup extends ViewGroup {
    public int gravity = Gravity.TOP;

    public GravityViewGroup(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        var child = getChildAt(0);
        if (child == null) {
            return;
        }

        // Only Gravity.TOP keeps the child at the top, and any other value bottom-aligns it. For
        // example, a 500px group with a 120px child lays the child out from 380 to 500.
        var cd = gravity;
        switch (cd) {
            case Gravity.TOP:
                var ct = 0;
                var cr = getMeasuredWidth();
                var cb = child.getMeasuredHeight();
                child.layout(0, ct, cr, cb);
                break;
            default:
                ct = getMeasuredHeight() - child.getMeasuredHeight();
                cr = getMeasuredWidth();
                cb = getMeasuredHeight();
                child.layout(0, ct, cr, cb);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        var maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        var maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        var heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        var child = getChildAt(0);
        if (child == null) {
            // With no child the group takes the available width and a height of 0.
            setMeasuredDimension(maxWidth, 0);
            return;
        }

        // The child is re-measured only when it has requested layout, with an unspecified height
        // so that it reports its natural height.
        if (child.isLayoutRequested()) {
            measureChild(child, widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        int h;
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            // Negative params such as MATCH_PARENT or WRAP_CONTENT clamp to 0 and fall back to the
            // child's measured height.
            h = Math.max(0, getLayoutParams().height);
            if (h <= 0) {
                h = child.getMeasuredHeight();
            }
        } else {
            h = maxHeight;
        }
        setMeasuredDimension(maxWidth, h);
    }

    public void setGravity(int g) {
        gravity = g;
    }
}
