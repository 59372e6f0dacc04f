/*
 * An ExpandableListView that lets a FastScrollHelper see each touch first. When the helper claims
 * an event, its dragging or touchHandled flag becomes the result; otherwise the list's own
 * handling runs. Exceptions thrown by the list's touch handling are swallowed and reported as not
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

public final class TouchExpandableListView extends ExpandableListView implements FastScrollHelper.TouchHandler {
    public final FastScrollHelper gestures;

    public TouchExpandableListView(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.gestures = new FastScrollHelper(this);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        FastScrollHelper fastScrollHelper = this.gestures;
        boolean handleTouch = fastScrollHelper.handleTouch(motionEvent);
        if (handleTouch) {
            return fastScrollHelper.dragging;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        FastScrollHelper fastScrollHelper = this.gestures;
        if (fastScrollHelper.handleDown(motionEvent)) {
            return fastScrollHelper.touchHandled;
        }
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calling super skips this class's override, so the helper can reach the list's default
     * handling without re-entering itself.
     */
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
