/*
 * Helpers that put off view work until the view is ready. One gives a view focus and shows the
 * soft keyboard once the view is attached to a window. The others run a block once, on the next
 * pre-draw or global layout pass of the view's ViewTreeObserver.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewUtils2 {

    public static final void requestFocusWhenAttached(final View view, final Activity activity) {
        // An attached view is handled right away. The keyboard is requested only when requestFocus
        // actually gave the view focus.
        if (view.isAttachedToWindow()) {
            if (view.requestFocus()) {
                WindowInsetsControllerCompat wc = new WindowInsetsControllerCompat(activity.getWindow(), view);
                wc.show(androidx.core.view.WindowInsetsCompat.Type.ime());
            }
            return;
        }

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removed first, so the focus request runs on the first attach only.
                view.removeOnAttachStateChangeListener(this);
                if (view.requestFocus()) {
                    WindowInsetsControllerCompat wc = new WindowInsetsControllerCompat(activity.getWindow(), view);
                    wc.show(androidx.core.view.WindowInsetsCompat.Type.ime());
                }
            }
            @Override
            public void onViewDetachedFromWindow(View v) { }
        });
    }

    public static final void whenPreDrawn(View view, Function1<? super View, Unit> block) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            OneShotPreDrawListener2 listener = new OneShotPreDrawListener2(view, observer, block);
            // A dead observer gets no listener, so the block never runs in that case.
            if (observer.isAlive()) {
                observer.addOnPreDrawListener(listener);
            }
        }
    }

    public static final void whenLaidOut(View view, Function1<? super View, Unit> block) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            GlobalLayoutOnce listener = new GlobalLayoutOnce(view, observer, block);
            // Same rule as whenPreDrawn: an observer that is no longer alive leaves the block
            // unrun.
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(listener);
            }
        }
    }
}
