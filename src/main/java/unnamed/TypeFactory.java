/*
 * Abstract base with no-op start, stop and event hooks, plus abstract serializer creation, write
 * and invoke. channel and instance are shared volatile statics.
 */
package unnamed;

import java.util.List;

public abstract class TypeFactory {

    public static volatile EventChannel channel;
    /** The app-wide factory; CoreApp installs its default when none is set. */
    public static volatile TypeFactory instance;

    public TypeFactory() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onEvent(Object... e) {
    }

    public abstract Payload createSerializer(TypeToken action, List trace);

    public abstract void write(Object value);

    public abstract Object invoke(Object... args);

    public TypeFactory(int i) {
    }
}
