package unnamed;

import java.util.Map;

public final class ChangedVolumeCollector implements TwoArgFunction {

    public final Map current;

    public final Map changes;

    public ChangedVolumeCollector(final Map currentVolumes, final Map changes) {
        this.current = currentVolumes;
        this.changes = changes;
    }

    @Override
    public final Object accept(final Object o, final Object o2) {
        final String key = (String) o;
        final int intValue = (Integer) o2;
        final Integer value = (Integer) this.current.get(key);
        if (value != intValue) {
            this.changes.put(key, value);
        }
        return null;
    }
}
