/*
 * Adapts an AppCompatDialog to KeyEventDispatcher.Component so that key events routed through
 * KeyEventDispatcher reach the dialog's own superDispatchKeyEvent.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.KeyEventDispatcher;

/**
 * Provide implementation of KeyEventDispatcher.Component
 */
public final class DialogKeyDispatcher implements KeyEventDispatcher.Component {

    public final AppCompatDialog dialog;

    public DialogKeyDispatcher(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        // The return value tells the caller whether the dialog consumed the event.
        return dialog.superDispatchKeyEvent(event);
    }
}
