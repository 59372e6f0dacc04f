package unnamed;

/**
 * Creates the backup selection state held by SharedRegistry.sharedCache.
 */
public final class SharedCacheFactory implements Producer {
    public final int kind;

    public SharedCacheFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new SharedRegistry.SelectionState();
    }
}
