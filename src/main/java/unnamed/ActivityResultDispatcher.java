/*
 * Wraps a synchronously produced contract result as a Runnable, so that when it runs it hands the
 * result's value to the registry under the stored request code.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class ActivityResultDispatcher implements Runnable {
	public final int requestCode;
	public final ActivityResultContract.SynchronousResult result;
	public final ActivityResultRegistry owner;

	public ActivityResultDispatcher(ActivityResultRegistry owner, int requestCode, ActivityResultContract.SynchronousResult result) {
		this.owner = owner;
		this.requestCode = requestCode;
		this.result = result;
	}

	@Override
	public void run() {
		owner.dispatchResult(requestCode, result.getValue());
	}
}
