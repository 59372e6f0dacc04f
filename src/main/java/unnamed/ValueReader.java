/*
 * Abstract reader of serialized values. The descriptor-and-index overloads for strings, longs and
 * ints ignore both arguments and delegate to the matching raw read, so subclasses supply only the
 * raw reads, readValue and the structure methods.
 */
package unnamed;

public abstract class ValueReader {



    public abstract <T> T readValue(Payload payload);

    public abstract boolean readBoolean();


    public final String readString(ClassMetadata descriptor, int index) {
        return readStringRaw();
    }

    public abstract String readStringRaw();




    public final long readLong(ClassMetadata serialDescriptor, int index) {
        return readLongRaw();
    }

    public abstract long readLongRaw();

    public final int readInt(ClassMetadata classMetadata, int index) {
        return readIntRaw();
    }

    public abstract int readIntRaw();

    public abstract double readDoubleRaw();

    // reads the value only if the strategy accepts null or a value is present
    public final <T> T readOrNull(ClassMetadata classDescriptor, int index, Payload strategy, T previousValue) {
        // For a strategy whose descriptor is not nullable and with no value present, null is
        // returned without reading; a nullable strategy always goes through readValue.
        if (!strategy.getDescriptor().isNullable() && !hasValue()) {
            return null;
        }
        return readValue(strategy);
    }
    public abstract Object readObject(ClassMetadata serialDescriptor, int index, Payload deserializationStrategy, Object previousValue);


    public abstract int count(ClassMetadata classMetadataCache);

    public abstract boolean hasValue();

    /**
     * Returns a reader for the members of the given descriptor.
     */
    public abstract ValueReader scoped(ClassMetadata memberClassDescriptor);

    public abstract void reset(ClassMetadata serialDescriptor);
}
