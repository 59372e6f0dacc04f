/*
 * Shared flow collector that ignores every emitted value and returns Unit at once, so collecting
 * with it only drives the flow to completion.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class NoOpCollector implements FlowCollector<Object> {
	public static final NoOpCollector INSTANCE = new NoOpCollector();

	@Override
	public final Object emit(Object value, Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;
	}
}
