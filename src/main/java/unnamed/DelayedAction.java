/*
 * A Runnable that carries one of three actions, chosen by an int, and applies it to a single
 * target object. Type 0 passes the target to ComponentActivity.孌, type 1 shows the soft keyboard
 * for it as a View, and any other value passes it to UserMetadata.蠲.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

public final class DelayedAction implements Runnable {

    public final int type;
    public final Object target;

    public DelayedAction(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must fit the cast for its type, or run throws ClassCastException.
        switch (type) {
            case (0): {
                ComponentActivity.孌((ComponentActivity) target);
                return;
            }
            case (1): {
                final View focusView = (View) this.target;
                Context context = focusView.getContext();
                String svcName = Context.INPUT_METHOD_SERVICE;
                InputMethodManager imm = (InputMethodManager) context.getSystemService(svcName);
                imm.showSoftInput(focusView, 0);
                return;
            }
            default: {
                UserMetadata.蠲((UserMetadata) target);
                return;
            }
        }
    }
}
