/*
 * Gives a view focus and then posts a ShowKeyboardRunnable to it, so the keyboard step runs on a
 * later pass after the focus request.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public final class FocusRunnable implements Runnable {
    public final View view;

    public FocusRunnable(EditText editText) {
        this.view = editText;
    }

    @Override
    public final void run() {
        View view = this.view;
        view.requestFocus();
        view.post(new ShowKeyboardRunnable(view));
    }
}
