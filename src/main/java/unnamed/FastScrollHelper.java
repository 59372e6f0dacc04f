/*
 * Reaches a ListView's hidden fast scroller through reflection. During a touch, it removes or
 * switches off the scroller's track, forwards the event to the list's own handler, then puts the
 * track back. The scroller field is looked up once per process into static fields. The track field
 * is looked up per scroller object and looked up again whenever the scroller object changes. Both
 * handlers act only on ACTION_DOWN with fast scroll enabled, and both cast the ListView to
 * TouchHandler, so the list must implement it.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public final class FastScrollHelper {
    public interface TouchHandler {
        boolean onFastScrollTouch(MotionEvent event);

        boolean onTrackTouch(MotionEvent event);
    }

    public final ListView listView;

    /**
     * Shared by all instances and set before the lookup, so a failed lookup is never retried.
     */
    public static boolean initialized;
    /**
     * Stays null when neither field name is found, or on SDK 29 and up when
     * ReflectionUtils.shouldBypass is false.
     */
    public static Field fastScrollerField;
    /**
     * The last scroller object seen; compared by identity to detect when trackField must be looked
     * up again.
     */
    public Object scroller;
    /**
     * Holds either a drawable-valued field or a boolean flag field, depending on which name the
     * scroller class declares.
     */
    public Field trackField;

    // Result of the last touch forwarded through handleDown.
    public boolean touchHandled;
    // Result of the last touch forwarded through handleTouch.
    public boolean dragging;

    public FastScrollHelper(@NonNull ListView listView) {
        this.listView = listView;
        if (!initialized) {
            initialized = true;

            try {
                try {
                    // "mFastScroller" is tried first, then "mFastScroll". On SDK 29 and up, the
                    // second name is tried only after ReflectionUtils.ensureExemptions, and only
                    // when shouldBypass allows it.
                    fastScrollerField = AbsListView.class.getDeclaredField(
                            "mFastScroller");
                    fastScrollerField.setAccessible(true);
                } catch (NoSuchFieldException e1) {
                    try {
                        if (DeviceChecks.isSdkAtLeast29()) {
                            if (ReflectionUtils.shouldBypass()) {
                                ReflectionUtils.ensureExemptions();
                                fastScrollerField = AbsListView.class.getDeclaredField(
                                        "mFastScroll");
                            } else {
                                fastScrollerField = null;
                            }
                        } else {
                            fastScrollerField = AbsListView.class.getDeclaredField(
                                    "mFastScroll");
                        }
                        if (null != fastScrollerField) {
                            fastScrollerField.setAccessible(true);
                        }
                    } catch (NoSuchFieldException e) {
                        fastScrollerField = null;
                    }
                }
            } catch (Exception e) {
                // hidden field may be inaccessible
            }
        }
    }

    public final Object getScroller() {
        Object scroller;
        try {
            // A null fastScrollerField or an access failure ends up in the catch and yields null.
            scroller = fastScrollerField.get(listView);
        } catch (Exception e) {
            scroller = null;
        }

        if (this.scroller != scroller) {
            this.scroller = scroller;

            // trackField should be null if we changed the scroller
            if (null == scroller) {
                trackField = null;
            } else {
                Field newField = null;
                try {
                    // The drawable field is tried first, then the boolean flag. If neither exists,
                    // trackField stays null, detachTrack returns null, and both handlers return
                    // false.
                    newField = scroller.getClass().getDeclaredField(
                            "mTrackDrawable");
                    newField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    try {
                        newField = scroller.getClass().getDeclaredField(
                                "mHasTrackImage");
                        newField.setAccessible(true);
                    } catch (NoSuchFieldException e2) {
                        // Nothing we can do then
                    }
                }
                trackField = newField;
            }
        }
        return scroller;
    }

    public final boolean handleDown(MotionEvent event) {
        final AbsListView list = this.listView;
        if (list.isFastScrollEnabled() && (null != fastScrollerField) &&
                (null != event) &&
                (event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
            // Remove the track while forwarding the event, then put it back.
            final Object scroller = getScroller();
            if (null != scroller) {
                final Object drawable = detachTrack(scroller);
                if (null != drawable) {
                    // The handler's answer goes to touchHandled; the method itself returns true to
                    // mean the event was forwarded, not what the handler answered.
                    this.touchHandled = ((TouchHandler) list).onFastScrollTouch(
                            event);
                    if (null != this.trackField) {
                        try {
                            // The detached value is restored even if the handler changed state; a
                            // failure to restore is ignored.
                            this.trackField.set(scroller, drawable);
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Detaches the track drawable, or clears the track flag, of the scroller.
     *
     * @param scroller The scroller to detach from.
     * @return The previous track value, or null if nothing was detached.
     */
    public final Object detachTrack(Object scroller) {
        if (null == this.trackField) {
            return null;
        }

        try {
            Object drawable = this.trackField.get(scroller);
            // A Boolean false means the track is already off, so nothing is detached and null is
            // returned. Example: mHasTrackImage false makes handleDown return false without
            // forwarding.
            if (!(drawable instanceof Boolean)) {
                // Actual drawable, remove and return
                this.trackField.set(scroller, null);
                return drawable;
            } else if ((Boolean) drawable) {
                // Boolean, enabled, disable and return
                this.trackField.set(scroller, false);
                return drawable;
            }
        } catch (Exception e) {
            // hidden field may be inaccessible
        }
        return null;
    }

    /**
     * Works like handleDown, but forwards to onTrackTouch and stores the answer in dragging.
     */
    public final boolean handleTouch(MotionEvent event) {
        final AbsListView list = this.listView;
        if (list.isFastScrollEnabled() && (null != fastScrollerField) &&
                (null != event) &&
                (event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
            // Remove the track while forwarding the event, then put it back.
            final Object scroller = getScroller();
            if (null != scroller) {
                final Object track = detachTrack(scroller);
                if (null != track) {
                    this.dragging = ((TouchHandler) list).onTrackTouch(event);
                    if (null != this.trackField) {
                        try {
                            this.trackField.set(scroller, track);
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
