/*
 * Renders the current position as a JSONPath-style string, reading depth + 1 frames from
 * convertCache and using the same slot of serializerCache as each frame's index; toString returns
 * the same text.
 */
package unnamed;

public final class JsonPathBuilder {
    public int depth;
    public Object[] convertCache;
    public int[] serializerCache;

    @Override
    public final String toString() {
        return buildPath();
    }

    public final String buildPath() {
        StringBuilder sb = new StringBuilder();
        sb.append("$");
        int count = depth + 1;
        for (int i = 0; i < count; i++) {
            Object frame = convertCache[i];
            // A descriptor whose owner is StructureKind.LIST adds [index] unless the index is -1;
            // any other descriptor adds .name for a non-negative index, and plain objects other
            // than SENTINEL add ['key']. Example: a class frame at index 2 named items, then a
            // list frame at 0, gives $.items[0].
            if (frame instanceof ClassMetadata) {
                ClassMetadata desc = (ClassMetadata) frame;
                if (ValueUtils.equalsNullSafe(desc.getOwner(), kotlinx.serialization.descriptors.StructureKind.LIST.INSTANCE)) {
                    if (serializerCache[i] != -1) {
                        sb.append("[");
                        sb.append(serializerCache[i]);
                        sb.append("]");
                    }
                } else {
                    int idx = serializerCache[i];
                    if (idx >= 0) {
                        sb.append(".");
                        sb.append(desc.getArgumentName(idx));
                    }
                }
            } else if (frame != RootMarker.SENTINEL) {
                sb.append("['");
                sb.append(frame);
                sb.append("']");
            }
        }
        return sb.toString();
    }

    public static final class RootMarker {
        public static final RootMarker SENTINEL = new RootMarker();
    }
}
