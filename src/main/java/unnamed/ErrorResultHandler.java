/*
 * Releases the given mutex, passing a null owner, each time it is invoked with a throwable, and
 * returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.sync.Mutex;

public final class ErrorResultHandler implements Function1 {
	public final Mutex owner;

	public ErrorResultHandler(Mutex owner, Object token) {
		this.owner = owner;
	}

	@Override
	public final Object invoke(Object throwable) {
		Throwable t = (Throwable) throwable;
		this.owner.unlock(null);
		return Unit.INSTANCE;
	}
}
