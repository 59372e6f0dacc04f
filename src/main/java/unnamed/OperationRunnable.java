/*
 * Runnable that captures a DefaultSpecialEffectsController and one Operation, so that the call
 * controller.蠲(operation) can be posted and run later on whichever thread executes it.
 */
package unnamed;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;

public final class OperationRunnable implements Runnable {
    public final DefaultSpecialEffectsController controller;
    public final SpecialEffectsController.Operation operation;

    public OperationRunnable(DefaultSpecialEffectsController controller, SpecialEffectsController.Operation operation) {
        this.controller = controller;
        this.operation = operation;
    }

    @Override
    public final void run() {
        controller.蠲(operation);
    }
}
