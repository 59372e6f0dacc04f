/*
 * Base for value sinks that turn each typed send call into a key write followed by a value write.
 * Every send method first calls writeKey with the descriptor and element index, then hands the
 * value to one of the abstract set methods. Subclasses supply writeKey and the set methods; this
 * class only fixes that order and the null handling.
 */
package unnamed;

public abstract class AbstractValueSink implements MessageSink, ValueSink {
    @Override
    public <T> void sendTyped(ClassMetadata descriptor, int elementIndex, Payload serializer, T value) {
        // A nullable serializer gets the value as is, even null. A non-nullable one given null
        // triggers reset() instead of setValue.
        writeKey(descriptor, elementIndex);
        if (serializer.getMetadata().isNullable()) {
            setValue(serializer, value);
        } else if (value == null) {
            reset();
        } else {
            setValue(serializer, value);
        }
    }

    @Override
    public final <T> void sendTypedCached(ClassMetadata descriptor, int elementIndex, Payload serializer, T value) {
        writeKey(descriptor, elementIndex);
        setValue(serializer, value);
    }

    @Override
    public final void sendNumber(ClassMetadata descriptor, int elementIndex, long value) {
        writeKey(descriptor, elementIndex);
        setLong(value);
    }

    @Override
    public final void sendString(ClassMetadata descriptor, int elementIndex, String value) {
        writeKey(descriptor, elementIndex);
        setString(value);
    }

    @Override
    public final void sendPair(int elementIndex, int count, ClassMetadata mapDescriptor) {
        writeKey(mapDescriptor, elementIndex);
        setInt(count);
    }

    @Override
    public abstract <T> void setValue(Payload serializer, T value);

    public abstract void writeKey(ClassMetadata descriptor, int elementIndex);

    @Override
    public abstract void setInt(int value);

    @Override
    public abstract void setString(String value);

    @Override
    public abstract void setLong(long value);
}
