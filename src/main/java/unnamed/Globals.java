/*
 * Holds a static LazyValue built from a WorkerKindFactory, a mutable flag holder and an empty
 * singleton.
 */
package unnamed;

public final class Globals {
    /**
     * Assigned once, in the static initializer.
     */
    public static final LazyValue cache;

    static {
        WorkerKindFactory factory = new WorkerKindFactory(0);
        cache = new LazyValue<>(factory);
    }

    public static final class Flag {
        public boolean enabled;
    }

    public static final class EmptyHolder {
        public static final EmptyHolder INSTANCE = new EmptyHolder();
    }
}
