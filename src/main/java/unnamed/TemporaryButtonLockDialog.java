package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Base dialog that disables its buttons for three seconds after it starts, then re-enables only
 * those that were enabled before.
 */
public abstract class TemporaryButtonLockDialog extends BaseDialogFragment2 {
    public boolean secondEnabled;
    public boolean thirdEnabled;
    public boolean firstEnabled;
    private boolean restorePending;

    /**
     * Runs restoreButtons when the delayed post fires; onStop cancels it if the dialog stops
     * first.
     */
    public final DeferredRunnable restoreTask = new DeferredRunnable() {
        @Override
        public final void doWork() {
            TemporaryButtonLockDialog.this.restoreButtons();
        }
    };

    /**
     * Restores the buttons early, cancelling the pending restore, before stopping, so
     * restoreButtons never runs against a stopped dialog.
     */
    @Override
    public final void onStop() {
        // Restore buttons early and cancel pending task.
        if (restorePending) {
            restoreButtons();
        }
        // Perform base implementation.
        super.onStop();
    }

    @Override
    public final void onStart() {
        // Perform base implementation.
        super.onStart();
        // Disable the buttons for three seconds.
        if (getDialog() instanceof AlertDialog) {
            // Disable them if they are enabled and save individual states to restore them later.
            if (positiveButton != null && (firstEnabled = positiveButton.isEnabled())) {
                positiveButton.setEnabled(false);
            }
            if (negativeButton != null && (secondEnabled = negativeButton.isEnabled())) {
                negativeButton.setEnabled(false);
            }
            if (neutralButton != null && (thirdEnabled = neutralButton.isEnabled())) {
                neutralButton.setEnabled(false);
            }
            // Schedule a task to re-enable the buttons in the future.
            BooleanFlag.DISABLED.postDelayed(restoreTask, 3000L);
            restorePending = true;
        }
    }

    /**
     * Restores button states. It also cancels the pending task, so an early call is not followed
     * by a second restore.
     */
    public final void restoreButtons() {
        // Cancel pending task.
        BooleanFlag.DISABLED.removeCallbacks(restoreTask);
        restorePending = false;
        // Re-enable only the buttons that were enabled before.
        View view = positiveButton;
        if (view != null && firstEnabled) {
            view.setEnabled(true);
        }
        View view1 = negativeButton;
        if (view1 != null && secondEnabled) {
            view1.setEnabled(true);
        }
        View view2 = neutralButton;
        if (view2 != null && thirdEnabled) {
            view2.setEnabled(true);
        }
    }
}
