/*
 * A TypeFactory whose create returns null for every type and payload list, so it never supplies a
 * Payload.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class NoOpFactory extends TypeFactory {
    public final Scheduler2 scheduler = Scheduler2.INSTANCE;

    @Nullable
    @Override
    public final <T> Payload<T> create(@NonNull TypeToken<T> type, @NonNull List<? extends Payload<?>> payload) {
        return null;
    }
}
