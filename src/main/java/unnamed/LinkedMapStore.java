/*
 * A map serializer whose store object is a LinkedHashMap, so entries come back in insertion order.
 * Its codec pairs Codecs.KEY_CODEC for keys with the payload's own adapter for values.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Serializer backed by an insertion-ordered LinkedHashMap.
public final class LinkedMapStore<K, V> extends MapSerializer {

	public final PairCodec adapter;

	public LinkedMapStore(Payload store) {
		super(store);

		this.adapter = new PairCodec(Codecs.KEY_CODEC, store.getAdapter());
	}

	@Override
	public final Codec getAdapter() { return adapter; }

	@Override
	public final Object asMap(Object storeObj) {
		// The cast throws ClassCastException when storeObj is not a LinkedHashMap.
		return (LinkedHashMap<Object, Object>)storeObj;
	}

	@Override
	public final Object createMap() {return new LinkedHashMap<Object, Object>();}

	/**
	 * Counts a key and a value for each entry, so 3 entries give 6.
	 */
	@Override
	public final int sizeOf(Object storeObj) {
		return ((LinkedHashMap) storeObj).size() * 2;
	}

	@Override
	public final Iterator entryIterator(Object storeObj) {
		return ((Map<K, V>)storeObj).entrySet().iterator();
	}
}
