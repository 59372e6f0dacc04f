package unnamed;

import android.view.View;

/**
 * Callback pair: onAttach receives a view, and canDismiss reports whether dismissal is allowed.
 */
public interface ViewActionListener {
    void onAttach(View view);

    boolean canDismiss();
}
