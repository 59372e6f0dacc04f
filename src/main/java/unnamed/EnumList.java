package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.List;

/**
 * A list of enum values that also carries the KMappedMarker members.
 */
public interface EnumList<E extends Enum<E>> extends List<E>, KMappedMarker {
}
