/*
 * Small map helpers: a lookup that fails on a missing key, and two builders that pick an empty
 * map, a singleton map or an insertion-ordered LinkedHashMap by entry count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public class MapUtils {
  public static <K, V> V getValueOrThrow(K key, Map<K, V> map) {
    // A DefaultValueMap answers with its default value for every key, without any lookup.
    if (map instanceof DefaultValueMap) return (V) ((DefaultValueMap<K, V>) map).getDefaultValue();

    V value = map.get(key);
    // A stored null still counts as present, so only absent keys throw.
    if (value == null && !map.containsKey(key)) {
      throw new NoSuchElementException("Key " + key + " is missing in the map.");
    }

    return value;
  }

  public static <K, V> Map<K, V> copyOfMap(LinkedHashMap<K, ? extends V> map) {
    switch (map.size()) {
      case 0:
        return MapsKt.emptyMap();
      case 1:
        Map.Entry<K, ? extends V> firstEntry = map.entrySet().iterator().next();
        return Collections.singletonMap(firstEntry.getKey(), firstEntry.getValue());
      default:
        return new LinkedHashMap<>(map);
    }
  }

  public static <K, V> Map<K, V> pairsToMap(ArrayList<Pair<K, V>> pairs) {
    switch (pairs.size()) {
      case 0:
        return MapsKt.emptyMap();
      case 1:
        Pair<K, V> firstEntry = pairs.get(0);
        return Collections.singletonMap(firstEntry.getFirst(), firstEntry.getSecond());
      default:
        // Later pairs with a duplicate key overwrite earlier ones, so the result can hold fewer
        // entries than there are pairs.
        Map<K, V> result = new LinkedHashMap<>(MapsKt.mapCapacity(pairs.size()));
        for (Pair<K, V> pair : pairs) {
          result.put(pair.getFirst(), pair.getSecond());
        }
        return result;
    }
  }
}
