/*
 * Serializer for plain strings with descriptor kotlin.String. Decoding reads the raw string, and
 * encoding casts the value and writes it with setString, so a non-String value throws
 * ClassCastException.
 */
package unnamed;

public final class StringSerializer implements Payload<String> {
	public static final StringSerializer INSTANCE;
	public static final PrimitiveDescriptor descriptor;

	@Override
	public TypeDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public Object deserialize(ValueReader decoder) {
		String stringRaw = decoder.readStringRaw();
		return stringRaw;
	}

	@Override
	public void serialize(AbstractValueSink encoder, Object value) {
        String strValue = (String)value;
        encoder.setString(strValue);
	}

	static {
		INSTANCE = new StringSerializer();
		descriptor = new PrimitiveDescriptor("kotlin.String", SingletonKey.SingletonKeyDao.INSTANCE);
	}
}
