/*
 * A Kotlin-visible Map that also reports the default value it stands behind.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Map;

public interface DefaultValueMap<K, V> extends Map<K, V>, KMappedMarker {

  /**
   * Gets the default value.
   */
  Object getDefaultValue();

}
