package unnamed;

import java.util.List;

import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;

/**
 * All hooks default to no-ops, so subclasses override only what they need; channel is static and
 * shared by all instances.
 */
public abstract class TypeFactory {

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

    /** The serializer registered for type, or null when there is none. */
    public <T> KSerializer<T> create(KClass<T> type, List<? extends KSerializer<?>> payload) {
        return null;
    }

    public void write(Object value) {
    }

    public Object invoke(Object... args) {
        return null;
    }

    public TypeFactory(int i) {
    }
}
