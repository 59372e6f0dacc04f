/*
 * Wraps a click listener so the snackbar is dismissed after each click.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarActionListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    public SnackbarActionListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // The wrapped listener runs first; if it throws, dismiss is never reached.
        listener.onClick(v);
        this.snackbar.dismiss();
    }
}
