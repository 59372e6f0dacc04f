package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List that routes touches through a fast-scroll helper before normal list handling (the plain
 * list counterpart of TouchExpandableListView).
 */
public final class ScrollableListView extends ListView implements FastScrollHelper.TouchHandler {
    public FastScrollHelper fastScrollHelper;

    public ScrollableListView(Context context) {
        super(context);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        FastScrollHelper helper = this.fastScrollHelper;
        // While the helper owns the gesture, it intercepts only during a drag.
        if (helper != null && helper.handleTouch(motionEvent)) {
            return helper.dragging;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        FastScrollHelper helper = this.fastScrollHelper;
        if (helper != null && helper.handleDown(motionEvent)) {
            return helper.touchHandled;
        }
        // Exceptions from the base list touch handling are reported as unhandled.
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onFastScrollTouch(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTrackTouch(MotionEvent motionEvent) {
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }
}
