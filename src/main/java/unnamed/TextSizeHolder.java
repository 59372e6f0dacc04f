/*
 * Pairs a blAutoResizeTextView with one RectF, textBounds, allocated at construction and kept for
 * the holder's lifetime.
 */
package unnamed;

import android.graphics.RectF;

import com.lorsaza.gphone.base.gab.widget.blAutoResizeTextView;

public final class TextSizeHolder {
    public final blAutoResizeTextView textView;
    public final RectF textBounds;

    public TextSizeHolder(blAutoResizeTextView tv) {
        this.textView = tv;
        this.textBounds = new RectF();
    }
}
