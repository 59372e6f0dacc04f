/*
 * Writes and reads a Map as a flat sequence in which each entry becomes a key element followed
 * directly by its value element. Keys always use the shared CodecHolder codec and values use the
 * codec given to the constructor. Both directions take the adapter from LinkedMapStore, so a
 * subclass must be a LinkedMapStore or the cast throws ClassCastException. read handles one entry
 * per call, starting at the key's index.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public abstract class MapSerializer<Key, Value, Collection, Builder extends Map<Key, Value>> extends CrashListener<Map.Entry<? extends Key, ? extends Value>, Collection, Builder>
{
	public final CodecHolder keyCodec;
	public final Payload<Value> valueCodec;

	public MapSerializer(Payload<Value> valueCodec) {
		this.keyCodec = CodecHolder.INSTANCE;
		this.valueCodec = valueCodec;
	}

	@Override
	public final void write(AbstractValueSink output, Object value) {
		Payload<Value> valueCodec = this.valueCodec;
		Iterator it;
		Map.Entry entry;
		Object k;
		Object v;
		int index = 0;
		Map serializableObject = (Map) value;
		serializableObject.size();
		DqPair adapter = ((LinkedMapStore) this).adapter;
		MessageSink sink = output.openMessage(adapter);
		// For {a=1, b=2}, the elements are written as 0:a, 1:1, 2:b and 3:2.
		it = entryIterator((Collection) value);
		// keys and values take alternating element indices
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			k = entry.getKey();
			v = entry.getValue();
			sink.sendTypedCached(adapter, (index++), keyCodec, k);
			sink.sendTypedCached(adapter, (index++), valueCodec, v);
		}
		// Flushed only once, after every entry has been sent.
		sink.flush();
	}

	@Override
	public final void read(ValueReader input, int index, Object recordToUpdate) {
		Map builder = (Map) recordToUpdate;
		Object key;
		DqPair adapter = ((LinkedMapStore) this).adapter;
		key = input.readObject(adapter, index, keyCodec, null);
		// The reader reports the index of the value element it went on to. It must be exactly the
		// next index, so a key at 4 needs its value at 5; anything else throws.
		int valueIndex = input.count(adapter);
		int diff = valueIndex - (index + 1);
		if (diff != 0) {
			String msg = MessageBuilder.build("Value must follow key in a map, index for key: ", index, valueIndex,
					", returned index for value: ");
			throw new IllegalArgumentException(msg.toString());
		}
		boolean builderContains = builder.containsKey(key);
		Payload<Value> valueCodec = this.valueCodec;
		// For a key that is already present, the existing value is passed to readObject as a
		// starting value, unless the value type is a SingletonKey; otherwise readObject starts
		// from null.
		Object value = (builderContains && !(valueCodec.getDescriptor().getType() instanceof SingletonKey))
				? input.readObject(adapter, valueIndex, valueCodec, MapUtils.getValueOrThrow(key, builder))
				: input.readObject(adapter, valueIndex, valueCodec, null);
		// A duplicate key replaces the earlier value.
		builder.put(key, value);
	}
}
