package unnamed;

public final class ResultSink implements FlowEmitter<Object> {
    public final Box holder;

    public ResultSink(Box h) {
        this.holder = h;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> frame) {
        // Stores the value where the holder can read it, then throws so emitting stops after the
        // first item.
        holder.value = value;
        throw new SuspendSignal(this);
    }
}
