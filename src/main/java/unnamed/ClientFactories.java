/*
 * Holds a FACTORY LazyValue backed by ValueSupplier(0), plus three nested holder types: two
 * singleton markers and a mutable int box.
 */
package unnamed;

public final class ClientFactories {

    public static final LazyValue FACTORY;

    static {
        ValueSupplier supplier = new ValueSupplier(0);
        FACTORY = new LazyValue<>(supplier);
    }

    public static final class Marker {
        public static final Marker INSTANCE = new Marker();
    }

    public static final class IntHolder {
        public int value;
    }

    public static final class EmptyMarker {
        public static final EmptyMarker INSTANCE = new EmptyMarker();
    }
}
