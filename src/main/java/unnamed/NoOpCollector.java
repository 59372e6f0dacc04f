package unnamed;

/**
 * Drops every value and finishes immediately; a single shared instance is enough.
 */
public final class NoOpCollector implements FlowEmitter<Object> {
	public static final NoOpCollector INSTANCE = new NoOpCollector();

	@Override
	public final Object emit(Object value, Continuation3<? super Unit> continuation) {
		return Unit.INSTANCE;
	}
}
