/*
 * Creates or wraps a Snackbar and, for indefinite-duration ones in a FragmentActivity, registers a
 * back-press callback that acts on the snackbar. A snackbar callback keeps the back callback in
 * step: 蠲 disables it and cancels its registrations, while 曫 re-enables it and re-adds it to the
 * dispatcher when needed. backHandlerAttached is the state shared by both paths.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.activity.Cancellable;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public final class SnackbarBackHandler {
    public final Snackbar snackbar;
    /**
     * True from attaching until 蠲 runs. 曫 re-adds the back callback only while this is false.
     */
    public boolean backHandlerAttached = false;

    public SnackbarBackHandler(Activity activity, View view, CharSequence text) {
        this.snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        // Set snack bar background color
        View snackbarView = snackbar.getView();
        int bgcolor = snackbarView.getContext().getColor(2131099918);
        // A resolved color of 0 leaves the default background.
        if (bgcolor != 0) {
            snackbarView.setBackgroundColor(bgcolor);
        }
        // Handle onBackPressed
        if (activity != null) {
            attachBackHandler(activity);
        }
    }

    public SnackbarBackHandler(FragmentActivity activity, Snackbar snackbar) {
        this.snackbar = snackbar;
        attachBackHandler(activity);
    }

    public final void attachBackHandler(Activity activity) {
        // Only indefinite-duration snackbars in a FragmentActivity get a back callback. In any
        // other case nothing is registered and the flag stays false.
        if (snackbar.getDuration() != Snackbar.LENGTH_INDEFINITE) {
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity fragActivity = (FragmentActivity) activity;
        backHandlerAttached = true;
        final OnBackPressedCallback callback = FinishActivityHandler.addBackPressCallback(fragActivity, false,
                // Dismiss the snack bar on back while it is shown
                new Availability() {
                    @Override
                    public final boolean isAvailable() {
                        // Returns true only after calling 曫(3) when 麜() holds, and returns false
                        // otherwise.
                        if (snackbar.麜()) {
                            snackbar.曫(3);
                            return true;
                        }
                        return false;
                    }
                });
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void 蠲(BaseTransientBottomBar bar) {
                // Disables the callback, cancels every registration, then clears the flag so a
                // later 曫 adds it back.
                callback.setEnabled(false);
                for (Cancellable cancellable : callback.cancellables) {
                    cancellable.cancel();
                }
                backHandlerAttached = false;
            }

            @Override
            public void 曫(BaseTransientBottomBar bar) {
                // Re-enabled on every 曫, and added again with the activity as lifecycle owner only
                // when the flag is false.
                callback.setEnabled(true);
                if (!backHandlerAttached) {
                    fragActivity.getOnBackPressedDispatcher().addCallback(fragActivity, callback);
                }
            }
        });
    }
}
