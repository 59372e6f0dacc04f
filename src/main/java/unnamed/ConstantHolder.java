package unnamed;

/**
 * Wraps a fixed TruthyValue and always reports itself as not ready.
 */
public final class ConstantHolder implements Resolvable {

    public final TruthyValue source;

    @Override
    public final TruthyValue getTarget() {
        return source;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    public ConstantHolder(TruthyValue truthyValue) {
        source = truthyValue;
    }
}
