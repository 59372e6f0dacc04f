/*
 * Singleton whose register() adds the shared instance to BusRegistry.INSTANCE.
 */
package unnamed;

public final class EventRegistrar {
    public static final EventRegistrar INSTANCE = new EventRegistrar();

    public static final void register() {
        BusRegistry.INSTANCE.register(INSTANCE);
    }
}
