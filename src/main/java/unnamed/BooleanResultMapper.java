/*
 * Adapts a Kotlin one-argument callback to the toggle setter by casting the argument to Boolean,
 * forwarding it and returning Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class BooleanResultMapper implements Function1<Object, Object> {
	public final ToggleSetter target;

	public BooleanResultMapper(ToggleSetter target) {
		this.target = target;
	}

	@Override
	public final Object invoke(Object complete) {
		this.target.invoke((Boolean) complete);
		return Unit.INSTANCE;
	}
}
