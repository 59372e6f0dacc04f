/*
 * Draws the inherited divider drawable after each decorated RecyclerView child. In vertical
 * orientation (1) the divider runs along each child's bottom edge; otherwise it runs along the
 * right edge. The bounds Rect is reused for every child, so drawing allocates nothing per item.
 * When reverseLayout is true, the last child by index gets no divider.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearDividerDecoration extends DividerItemDecoration {
    public boolean reverseLayout;
    public final int orientation;
    public final Rect bounds;

    public LinearDividerDecoration(FragmentActivity fragmentActivity, int i) {
        // DividerItemDecoration reads android:listDivider and rejects other orientations.
        super(fragmentActivity, i);
        this.orientation = i;
        this.bounds = new Rect();
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        Drawable drawable = getDrawable();
        // Nothing is drawn without a layout manager or a divider drawable.
        if (recyclerView.getLayoutManager() == null || drawable == null) {
            return;
        }
        int index = 0;
        Rect rect = this.bounds;
        if (this.orientation == 1) {
            canvas.save();
            int left;
            int right;
            // With clipToPadding set, the canvas is clipped to the padded area and the divider
            // spans from the left padding to the width minus the right padding. Otherwise it spans
            // the full width with no clip.
            if (recyclerView.getClipToPadding()) {
                left = recyclerView.getPaddingLeft();
                right = recyclerView.getWidth() - recyclerView.getPaddingRight();
                canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
            } else {
                right = recyclerView.getWidth();
                left = 0;
            }
            // This is the index of the last child to decorate. With 5 children it is 4 normally
            // and 3 when reversed. With no children, or with one child when reversed, it is
            // negative and the loop is skipped.
            int lastIndex = (recyclerView.getChildCount() - 1) + (!this.reverseLayout ? 0 : -1);
            if (lastIndex >= 0) {
                while (true) {
                    View childAt = recyclerView.getChildAt(index);
                    recyclerView.getDecoratedBoundsWithMargins(childAt, rect);
                    // The divider's bottom is the child's decorated bottom (margins and insets
                    // included) plus its rounded translationY, so the divider follows item
                    // animations. It extends upward by the drawable's intrinsic height. For
                    // example, bottom 200 with translationY 4.6 gives 205, and a height of 2 gives
                    // bounds from 203 to 205.
                    int bottom = FloatToIntConverter.roundToInt(childAt.getTranslationY()) + rect.bottom;
                    drawable.setBounds(left, bottom - drawable.getIntrinsicHeight(), right, bottom);
                    drawable.draw(canvas);
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
            // Restoring here pairs with the save above, so the padding clip does not affect later
            // drawing on this canvas.
            canvas.restore();
            return;
        }
        canvas.save();
        int top;
        int bottom;
        // The horizontal case mirrors the vertical one. Dividers span the top to the bottom of the
        // area (padded when clipToPadding is set) and end at each child's decorated right edge
        // plus its rounded translationX, extending left by the intrinsic width.
        if (recyclerView.getClipToPadding()) {
            top = recyclerView.getPaddingTop();
            bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), top, recyclerView.getWidth() - recyclerView.getPaddingRight(), bottom);
        } else {
            bottom = recyclerView.getHeight();
            top = 0;
        }
        int lastIndex2 = (recyclerView.getChildCount() - 1) + (!this.reverseLayout ? 0 : -1);
        if (lastIndex2 >= 0) {
            while (true) {
                View childAt2 = recyclerView.getChildAt(index);
                recyclerView.getDecoratedBoundsWithMargins(childAt2, rect);
                int right2 = FloatToIntConverter.roundToInt(childAt2.getTranslationX()) + rect.right;
                drawable.setBounds(right2 - drawable.getIntrinsicWidth(), top, right2, bottom);
                drawable.draw(canvas);
                if (index == lastIndex2) {
                    break;
                }
                index++;
            }
        }
        canvas.restore();
    }
}
