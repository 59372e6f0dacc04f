/*
 * Runnable that picks its call from a type code: 0 passes target to a static ComponentDialog
 * method, and any other value calls a MaterialBackOrchestrator method with true.
 */
package unnamed;

import androidx.activity.ComponentDialog;

import com.google.android.material.motion.MaterialBackOrchestrator;

public final class BackRunnable implements Runnable {
	public final int type;
	/**
	 * Cast in run according to type, so it must be a ComponentDialog when type is 0 and a
	 * MaterialBackOrchestrator otherwise.
	 */
	public final Object target;

	public BackRunnable(final int type, final Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {
		switch (type) {
		case 0:
			ComponentDialog.蠲((ComponentDialog) target);
			break;
		default:
			((MaterialBackOrchestrator) target).蠲(true);
			break;
		}
	}
}
