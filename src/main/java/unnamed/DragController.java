/*
 * Acts as the list's touch listener and tracks one row per gesture. ACTION_DOWN picks the row
 * under the finger if the listener allows its removal, ACTION_MOVE turns into a sideways drag once
 * past the touch slop, and ACTION_UP either slides the row out or springs it back. A row that slid
 * out then goes through collapse, which shrinks its height and records it in items. activeCount is
 * raised for each removal started here.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

/**
 * Swipe-to-delete for list rows: a row swiped (or flung) sideways far enough slides out, its
 * height collapses, and the listener is told which positions went (see AnimationEndListener).
 */
public final class DragController implements View.OnTouchListener {
    public interface RemoveListener {
        void onRemove(int[] positions);

        boolean canRemove(int position);
    }

    /** A row whose removal is animating; sorts with the highest position first. */
    public static final class DraggedItem implements Comparable<DraggedItem> {
        public final int position;
        public final View view;

        public DraggedItem(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public int compareTo(DraggedItem other) {
            // Reversed subtraction puts higher positions first, e.g. positions 3 and 7 sort as 7,
            // then 3.
            return other.position - position;
        }
    }

    public final AbsListView listView;
    public final RemoveListener removeListener;
    /**
     * Touch slop in pixels; sideways travel must exceed it before a drag begins.
     */
    public final int slop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final long animationTime;
    public final ArrayList<DraggedItem> items = new ArrayList<>();
    /** Removal animations still running; no new swipe is taken while above 0. */
    public int activeCount;
    /** Set while the list is being scrolled by touch; swipes are ignored then. */
    public boolean touchScrolling;
    public boolean dragStarted;
    /**
     * Starts at 1 so the alpha division never divides by zero; it is re-read from the list on each
     * event while below 2.
     */
    public int viewWidth = 1;
    public float downX;
    public float downY;
    public int downPosition;
    public View downView;
    public VelocityTracker velocityTracker;

    public DragController(AbsListView listView, RemoveListener removeListener) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        this.slop = vc.getScaledTouchSlop();
        // The fling threshold is sixteen times the system minimum, so only fast flicks remove a
        // row without the half-width drag.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.removeListener = removeListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // While touchScrolling is set no row is tracked, so the later MOVE and UP events
                // find a null tracker and do nothing.
                if (touchScrolling) {
                    return false;
                }
                // findChildAt turns these raw screen coordinates into list-relative ones.
                downView = findChildAt((int) event.getRawX(), (int) event.getRawY());
                if (downView != null) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downPosition = listView.getPositionForView(downView);
                    if (removeListener.canRemove(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    } else {
                        downView = null;
                    }
                }
                // Returns false so the list still handles the press and its own scrolling.
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                // No tracker means no row was accepted at ACTION_DOWN, so there is nothing to
                // undo.
                if (velocityTracker == null) {
                    break;
                }
                // Only a row that actually moved is animated back to rest.
                if (downView != null && dragStarted) {
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean remove = false;
                boolean toRight = false;
                // The distance rule needs more than half the width, with integer halving, e.g. a
                // 1080 px list needs a drag beyond 540 px in either direction; the side follows
                // the sign of deltaX.
                if (Math.abs(deltaX) > viewWidth / 2 && dragStarted) {
                    remove = true;
                    toRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && dragStarted) {
                    // A fling counts only in the direction of the swipe.
                    remove = (velocityX < 0) == (deltaX < 0);
                    toRight = velocityX > 0;
                }
                // With INVALID_POSITION no removal starts; because remove is only set once
                // dragStarted is true, the else branch then springs the row back.
                if (remove && downPosition != AbsListView.INVALID_POSITION) {
                    // Copied into finals because reset below clears downView and downPosition long
                    // before the slide-out ends.
                    final View removedView = downView;
                    final int removedPosition = downPosition;
                    ++activeCount;
                    removedView.animate().translationX(toRight ? viewWidth : -viewWidth).alpha(0)
                            .setDuration(animationTime)
                            .setListener(new android.animation.AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(android.animation.Animator animation) {
                                    collapse(removedView, removedPosition);
                                }
                            });
                } else if (dragStarted) {
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                reset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || touchScrolling) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A drag starts only when sideways travel passes the slop and vertical travel
                // stays under half of it, e.g. with slop 24, dx 40 and dy 15 start one, while dy
                // 25 does not.
                if (!dragStarted && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    dragStarted = true;
                    // Keeps the list's parents from taking over the gesture once the drag has
                    // begun.
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list gets a cancel so it drops its own press and scroll handling.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // The pointer index stays in the action bits so the cancel refers to the
                    // current pointer.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (dragStarted) {
                    downView.setTranslationX(deltaX);
                    // Alpha falls linearly to 0 at half the width: with viewWidth 1000, a 250 px
                    // drag gives 0.5, and 500 px or more gives 0.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // Consuming the move while dragging keeps the event from being handled as a
                    // list scroll.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    private void reset() {
        // Only reached where velocityTracker is non-null; recycling hands it back for reuse, so it
        // must not be touched afterwards.
        velocityTracker.recycle();
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downView = null;
        downPosition = AbsListView.INVALID_POSITION;
        dragStarted = false;
    }

    /**
     * Tests each visible child's hit rect in list coordinates; returns null when the touch is
     * outside every row.
     */
    private View findChildAt(int rawX, int rawY) {
        Rect rect = new Rect();
        int[] listPos = new int[2];
        listView.getLocationOnScreen(listPos);
        int x = rawX - listPos[0];
        int y = rawY - listPos[1];
        for (int i = 0, n = listView.getChildCount(); i < n; i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    /** Shrinks the row to nothing; AnimationEndListener reports the positions once all are done. */
    public void collapse(final View view, int position) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalHeight = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);
        // The end listener gets this controller and the height the row had before shrinking.
        animator.addListener(new AnimationEndListener(this, originalHeight));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the row's own layout params and sets
                // them again so the list lays out anew.
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        // Recorded before the animation starts, so the item is in the list by the time the end
        // listener runs.
        items.add(new DraggedItem(position, view));
        animator.start();
    }
}
