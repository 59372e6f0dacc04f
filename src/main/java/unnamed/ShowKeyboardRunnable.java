/*
 * Requests the soft keyboard for the stored view from the InputMethodManager of the view's own
 * context, passing the raw flags value 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {
    public final View view;

    public ShowKeyboardRunnable(final View view) {
        this.view = view;
    }

    @Override
    public void run() {
        final Context ctx = view.getContext();
        final InputMethodManager imm= ctx.getSystemService(InputMethodManager.class);
        imm.showSoftInput(view, 1);
    }
}
