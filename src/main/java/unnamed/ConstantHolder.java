package unnamed;

/**
 * Wraps a fixed ReadyResolvable and always reports itself as not ready.
 */
public final class ConstantHolder implements Resolvable {

    public final ReadyResolvable source;

    @Override
    public final ReadyResolvable getTarget() {
        return source;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    public ConstantHolder(ReadyResolvable truthyValue) {
        source = truthyValue;
    }
}
