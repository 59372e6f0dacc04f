/*
 * Static holder for one shared LazyValue built from SharedCacheFactory(0), plus nested types: two
 * singletons and SelectionState, which pairs a DocumentFileEntry with an int index.
 */
package unnamed;

public final class SharedRegistry {
    public static final LazyValue sharedCache;

    static {
        SharedCacheFactory factory = new SharedCacheFactory(0);
        sharedCache = new LazyValue<>(factory);
    }

    public static final class EmptyHolder {
        public static final EmptyHolder INSTANCE = new EmptyHolder();
    }

    public static final class SelectionState {
        public DocumentFileEntry file;
        public int index;
    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
    }
}
