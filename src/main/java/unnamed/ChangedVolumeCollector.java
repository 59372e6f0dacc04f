/*
 * Called once per stream key and target volume. When the present volume in current differs from
 * the target, it records the present value in changes, which builds up the map needed to restore
 * the streams.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.functions.Function2;

public final class ChangedVolumeCollector implements Function2 {

    public final Map current;

    public final Map changes;

    public ChangedVolumeCollector(final Map currentVolumes, final Map changes) {
        this.current = currentVolumes;
        this.changes = changes;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final String key = (String) o;
        final int intValue = (Integer) o2;
        final Integer value = (Integer) this.current.get(key);
        if (value != intValue) {
            this.changes.put(key, value);
        }
        return null;
    }
}
