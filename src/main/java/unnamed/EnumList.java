package unnamed;

import java.util.List;

/**
 * A list of enum values that also carries the MapExtras members.
 */
public interface EnumList<E extends Enum<E>> extends List<E>, MapExtras {
}
