package unnamed;

import java.util.Map;

/**
 * A map that also exposes a default value.
 */
public interface DefaultValueMap<K, V> extends Map<K, V>, MapMarker {

  /**
   * Gets the default value.
   */
  Object getDefaultValue();

}
