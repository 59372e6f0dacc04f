package unnamed;

import android.view.View;

/** Receives the root view once the window's content is in place. */
public interface ContentViewCallback {
    void onInflated(View root);
}
