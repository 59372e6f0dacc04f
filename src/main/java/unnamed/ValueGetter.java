/*
 * A Producer that returns the SerializableBoolean's value field, reading it afresh on every invoke
 * call.
 */
package unnamed;

public final class ValueGetter implements Producer {
	public final SerializableBoolean source;

	public ValueGetter(SerializableBoolean serializableBoolean) {
		source = serializableBoolean;
	}

	@Override
	public Object invoke() {
		return source.value;
	}
}
