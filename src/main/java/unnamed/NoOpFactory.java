/*
 * Type factory whose create answers null for every class and argument list; the scheduler map it
 * exposes is always empty.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;

public final class NoOpFactory extends TypeFactory {
    public final Map<?, ?> scheduler = Collections.emptyMap();

    @Nullable
    @Override
    public final <T> KSerializer<T> create(@NonNull KClass<T> type, @NonNull List<? extends KSerializer<?>> payload) {
        return null;
    }
}
