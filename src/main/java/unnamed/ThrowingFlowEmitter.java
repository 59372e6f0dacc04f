package unnamed;

/**
 * Emitter that throws {@link #cause} whenever a value is emitted.
 */
public final class ThrowingFlowEmitter implements FlowEmitter<Object> {
    /**
     * This is thrown unchanged on every emit; a null value makes the throw fail with a
     * NullPointerException.
     */
    public final Throwable cause;

    public ThrowingFlowEmitter(Throwable th) {
        this.cause = th;
    }

    @Override
    public final Object emit(Object value, Continuation3<? super Unit> continuation) {
        // The throw is written here only to satisfy the compiler, since sneakyThrow never returns.
        throw sneakyThrow(this.cause);
    }

    // Throws any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so a checked exception passes through
        // without being declared or wrapped.
        throw (T) thrown;
    }
}
