/*
 * Live view of an ArrayMap's values: queries, clearing and removal act on the map itself, while
 * adding is rejected.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection<V> extends SizedCollection<V> {

	public final ArrayMap<?, V> map;

	public MapValuesCollection(ArrayMap<?, V> map) {
		this.map = map;
	}

	@Override
	public boolean add(@Nullable V v) {
		// A value alone has no key to insert it under.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(@NonNull Collection<? extends V> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public boolean contains(@Nullable Object o) {
		return map.containsValue(o);
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@NonNull
	@Override
	public Iterator<V> iterator() {
		return new ArrayMap.ValueIterator<>(map);
	}

	@Override
	public boolean remove(@Nullable Object o) {
		// ensureMutable runs before any entry is removed, here and in removeAll and retainAll.
		map.ensureMutable();
		// search backwards for a present entry holding the value
		int index = -1;
		// Entries with a negative presenceArray slot are skipped, and only the last matching entry
		// is removed; for values a, b, a, index 2 goes and index 0 stays.
		for (int i = map.length - 1; i >= 0; i--) {
			if (map.presenceArray[i] >= 0 && ObjectUtils.equal(map.valuesArray[i], o)) {
				index = i;
				break;
			}
		}
		if (index < 0) return false;

		map.removeAt(index);
		return true;
	}

	@Override
	public boolean removeAll(@NonNull Collection<?> c) {
		map.ensureMutable();
		return super.removeAll(c);
	}

	@Override
	public boolean retainAll(@NonNull Collection<?> c) {
		map.ensureMutable();
		return super.retainAll(c);
	}
}
