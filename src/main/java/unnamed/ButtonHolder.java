/*
 * Wraps a button: the constructor records the button's current text, leaves pendingTask null, and
 * hides the button with visibility 4 (View.INVISIBLE), the value savedVisibility also stores.
 */
package unnamed;

import android.widget.Button;

public final class ButtonHolder {
    public final Button button;
    public ErrorAwareTask pendingTask;
    public final int savedVisibility;
    public final CharSequence originalText;

    public ButtonHolder(Button button) {
        this.button = button;
        this.originalText = button.getText();
        this.savedVisibility = 4;
        if (this.pendingTask != null) {
            this.pendingTask.cancel(null);
        }
        this.pendingTask = null;
        this.button.setVisibility(4);
    }
}
