/*
 * Turns touches on a DragSortListView into sorting drags, horizontal swipes and tap-to-remove.
 * onTouch feeds every event to a GestureDetector whose onDown, onScroll, onLongPress and
 * onSingleTapUp callbacks hit-test item handles and call startDrag. A second detector, with long
 * press off, sees events only during a swipe-mode drag and ends the drag on a fast fling.
 * gestureMode picks when sorting starts: 0 on touch down, 1 on vertical scroll past the touch
 * slop, 2 on long press. The float view's x offset, captured in onDragFloatView, decides on
 * release or fling whether stopDragWithVelocity is called.
 */
package unnamed;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Handles dragging, tapping for {@link DragSortListView}
 * Dragging with different behavior on specific view.
 */
public class DragSortController extends com.mobeta.android.dslv.SimpleFloatViewManager implements View.OnTouchListener,
        GestureDetector.OnGestureListener {
    public final DragSortListView listView;
    public final GestureDetector gestureDetector;
    public final GestureDetector longPressDetector;
    public final int touchSlop;
    /**
     * 0 enables tap removal through tapHandleId; 1 enables swipes started on swipeHandleId.
     */
    public final int touchMode;
    /**
     * A handle id of 0 makes hitTestItem use the whole item view.
     */
    public final int dragHandleId;
    public final int tapHandleId;
    public final int swipeHandleId;
    /**
     * Minimum horizontal fling velocity that ends a swipe.
     */
    public final float flingVelocityThreshold;
    /**
     * Reused by hitTestItem for screen coordinates, so no array is allocated per touch.
     */
    public final int[] locationBuffer;
    /**
     * Check flag: is dragging allowed
     */
    public boolean sortEnabled;
    /**
     * Position of the last ACTION_DOWN, read later by onLongPress.
     */
    public int downX, downY;
    public boolean swiping;
    public boolean dragTracking;
    /**
     * Holds what listView.startDrag returned; cleared on ACTION_UP or ACTION_CANCEL.
     */
    public boolean dragStarted;
    public int gestureMode;
    /**
     * List position (headers included) under the drag handle at touch down, or -1.
     */
    public int downPosition;
    /**
     * Horizontal offset reported through onDragFloatView while swiping; reset to 0 on every down.
     */
    public int dragDeltaX;
    public int swipePosition;
    /**
     * Left and top of the item found by the last successful hit test; subtracting them from touch
     * coordinates gives the offset inside the item.
     */
    public int touchItemLeft, touchItemTop;
    public boolean swipeEnabled;
    public int tapPosition;

    public DragSortController(DragSortListView listView, int dragHandleId, int gestureMode,
                              int touchMode, int tapHandleId, int swipeHandleId) {
        super(listView);
        this.touchMode = touchMode;
        // Sets the inherited float-view background to opaque black.
        setBackgroundColor(0xff000000);
        this.listView = listView;
        this.gestureMode = gestureMode;
        sortEnabled = true;
        swipeEnabled = false;
        swiping = false;
        downPosition = -1;
        swipePosition = -1;
        tapPosition = -1;
        locationBuffer = new int[2];
        dragStarted = false;
        // In pixels per second, the unit GestureDetector reports fling velocity in.
        flingVelocityThreshold = 500;
        // Ends an active swipe on a fast fling unless the float view has already moved more than a
        // fifth of the list width the other way. Example: width 500 gives threshold 100, and a
        // rightward fling at 800 with dragDeltaX -150 fails -150 > -100, so the drag is not
        // stopped.
        GestureDetector.SimpleOnGestureListener flingGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                DragSortListView dslv = listView;
                if (!swipeEnabled || !swiping) {
                    return false;
                }
                int width = dslv.getWidth();
                int deltaX = dragDeltaX;
                int threshold = width / 5;
                if (velocityX > flingVelocityThreshold) {
                    if (deltaX > -threshold) {
                        dslv.stopDragWithVelocity(true, velocityX);
                    }
                } else if (velocityX < -flingVelocityThreshold) {
                    if (deltaX < threshold) {
                        dslv.stopDragWithVelocity(true, velocityX);
                    }
                }
                // Cleared after any fling so the ACTION_UP check in onTouch does not stop the drag
                // again.
                swiping = false;
                return false;
            }
        };

        gestureDetector = new GestureDetector(listView.getContext(), this);
        longPressDetector = new GestureDetector(listView.getContext(), flingGestureListener);
        // With long press off, this detector is used only for its fling callback.
        longPressDetector.setIsLongpressEnabled(false);
        // Scaled distance a finger must move before movement counts as a scroll.
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        this.dragHandleId = dragHandleId;
        this.tapHandleId = tapHandleId;
        this.swipeHandleId = swipeHandleId;
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        // Records the item under the tap handle so onSingleTapUp can remove it.
        if (swipeEnabled && touchMode == 0) {
            tapPosition = hitTestItem(ev, tapHandleId);
        }
        // getDragPosition also updates touchItemLeft and touchItemTop when it hits.
        downPosition = getDragPosition(ev);
        // In gestureMode 0 the drag starts at once; the offsets place the touch point inside the
        // item.
        if (downPosition != -1 && gestureMode == 0) {
            startDrag(downPosition, (int) ev.getX() - touchItemLeft, (int) ev.getY() - touchItemTop);
        }

        // Per-gesture state is reset on every down.
        swiping = false;
        dragTracking = true;
        dragDeltaX = 0;

        if (touchMode == 1) {
            swipePosition = hitTestItem(ev, swipeHandleId);
        } else {
            swipePosition = -1;
        }

        // Returning true makes the detector deliver the rest of this gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent ev) {
        if (downPosition != -1 && gestureMode == 2) {
            listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Uses the coordinates saved at ACTION_DOWN with the item origin from onDown's hit
            // test.
            startDrag(downPosition, downX - touchItemLeft, downY - touchItemTop);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The detector can pass a null first event, in which case nothing is done.
        if (e1 == null || e2 == null) {
            return false;
        }
        int x1 = (int) e1.getX();
        int y1 = (int) e1.getY();
        int x2 = (int) e2.getX();
        int y2 = (int) e2.getY();
        // The offset comes from the current point, not from the down point.
        int deltaX = x2 - touchItemLeft;
        int deltaY = y2 - touchItemTop;
        // Drags and swipes can start only once per gesture, before any drag and while tracking is
        // on.
        if (dragTracking && !dragStarted) {
            if (downPosition != -1 || swipePosition != -1) {
                int slop = touchSlop;
                if (downPosition != -1) {
                    // Vertical movement wins in mode 1. Example: slop 8 with moves of 3
                    // horizontally and 12 vertically starts a sort.
                    if (gestureMode == 1 && Math.abs(y2 - y1) > slop && sortEnabled) {
                        startDrag(downPosition, deltaX, deltaY);
                    } else if (gestureMode != 0 && Math.abs(x2 - x1) > slop && swipeEnabled) {
                        swiping = true;
                        startDrag(downPosition, deltaX, deltaY);
                    }
                } else {
                    if (swipePosition != -1) {
                        if (Math.abs(x2 - x1) > slop && swipeEnabled) {
                            swiping = true;
                            startDrag(swipePosition, deltaX, deltaY);
                        } else if (Math.abs(y2 - y1) > slop) {
                            dragTracking = false;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // implements interface #GestureDetector.OnGestureListener but useless
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        if (swipeEnabled && touchMode == 0) {
            if (tapPosition != -1) {
                // tapPosition counts header rows, while removeItem takes an index without them.
                int position = tapPosition - listView.getHeaderViewsCount();
                listView.removeItem(position);
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        DragSortListView dslv = listView;
        // Touches are ignored while dragging is disabled on the list or the list has intercepted
        // them.
        if (!dslv.isDragEnabled() || dslv.listViewIntercepted()) {
            return false;
        }
        gestureDetector.onTouchEvent(ev);
        // The fling detector sees events only while a swipe-mode drag is running.
        if (swipeEnabled && dragStarted && touchMode == 1) {
            longPressDetector.onTouchEvent(ev);
        }
        // Masking drops the pointer-index bits so multi-touch actions match the cases below.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (swipeEnabled && swiping) {
                    int dragDeltaX = this.dragDeltaX;
                    int width = dslv.getWidth();
                    // A release past half the width ends the swipe with zero velocity. Example:
                    // width 600 and dragDeltaX -350 give 350 > 300, so the drag stops.
                    if ((dragDeltaX < 0 ? -dragDeltaX : dragDeltaX) > width / 2) {
                        dslv.stopDragWithVelocity(true, 0);
                    }
                }
                // no break: call swiping = false, etc
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                dragStarted = false;
                break;
        }
        // Never consumes the event, so other listeners still receive it.
        return false;
    }

    /**
     * Starts a drag of the item at the given list position. Calls
     * {@link DragSortListView#startDrag(int, int, int, int)} with the flags
     * allowed by the current sort and swipe state.
     */
    public final void startDrag(int position, int deltaX, int deltaY) {
        // Sorting and swiping get separate flag sets and exclude each other through swiping; with
        // both disabled the flags stay 0.
        int dragFlags = 0;
        if (sortEnabled && !swiping) {
            dragFlags |= 12;
        }
        if (swipeEnabled && swiping) {
            dragFlags |= 3;
        }

        // The list expects positions without headers; dragStarted records whether it accepted the
        // drag.
        dragStarted = listView.startDrag(position - listView.getHeaderViewsCount(), dragFlags,
                deltaX, deltaY);
    }

    @Override
    public final void onDragFloatView(View floatView, Point p, Point touch) {
        if (swipeEnabled && swiping) {
            // p.x is the float view's horizontal position, kept only during a swipe for the
            // release and fling checks.
            dragDeltaX = p.x;
        }
    }

    /**
     * Returns the position of the item to drag. Calls {@link #hitTestItem(MotionEvent, int)}
     * with the drag handle ID.
     * If you override this function, be sure to set {@link #touchItemLeft}
     * and {@link #touchItemTop}.
     */
    public int getDragPosition(MotionEvent ev) {
        return hitTestItem(ev, dragHandleId);
    }

    /**
     * Checks which item was touched on the given handle.
     *
     * @param handleId id of the handle view inside the item, or 0 for the whole item.
     * @return The list position of the touched item, or {@link AdapterView#INVALID_POSITION} if
     * no item handle is hit.
     */
    public final int hitTestItem(MotionEvent ev, int handleId) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int pos = listView.pointToPosition(x, y);
        int headerCount = listView.getHeaderViewsCount();
        int footerCount = listView.getFooterViewsCount();
        int count = listView.getCount();

        // Header and footer rows are never draggable.
        if (pos != AdapterView.INVALID_POSITION && pos >= headerCount && pos < count - footerCount) {
            // getChildAt takes an index among visible children, hence the offset by the first
            // visible position.
            View item = listView.getChildAt(pos - listView.getFirstVisiblePosition());
            int rawItemX = (int) ev.getRawX();
            int rawItemY = (int) ev.getRawY();

            View dragBox = handleId == 0? item: item.findViewById(handleId);
            if (dragBox != null) {
                final int[] locationBuffer = this.locationBuffer;
                dragBox.getLocationOnScreen(locationBuffer);
                int boxLeft = locationBuffer[0];
                int boxTop = locationBuffer[1];

                // Raw screen coordinates are compared with the handle's on-screen box, and a touch
                // exactly on an edge does not count.
                if (rawItemX > boxLeft && rawItemY > boxTop
                        && rawItemX < boxLeft + dragBox.getWidth() && rawItemY < boxTop + dragBox.getHeight()) {

                    touchItemLeft = item.getLeft();
                    touchItemTop = item.getTop();
                    return pos;
                }
            }
        }

        return AdapterView.INVALID_POSITION;
    }
}
