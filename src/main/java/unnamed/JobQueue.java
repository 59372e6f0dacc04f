package unnamed;

import java.io.Serializable;

public final class JobQueue implements CoroutineContext, Serializable {

    public final static JobQueue INSTANCE = new JobQueue();

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final <R> R fold(R initial, TwoArgFunction<? super R, ? super Element, ? extends R> operation) {
        return initial;
    }

    @Override
    public final <E extends Element> E get(Key<E> key) {
        return null;
    }

    @Override
    public final CoroutineContext minusKey(Key<?> key) {
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
