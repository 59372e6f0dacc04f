/*
 * Writes a Boolean to a value sink and reads it back from a value reader. It exposes one shared
 * instance and a primitive descriptor named kotlin.Boolean.
 */
package unnamed;

public final class BooleanSerializer implements Payload<Boolean> {
    public final static BooleanSerializer instance;

    public final static PrimitiveDescriptor descriptor;

    @Override
    public final void setValue(AbstractValueSink out, Object values) {
        // The value must be a non-null Boolean; any other object fails the cast.
        out.setBoolean(((Boolean) values).booleanValue());
    }

    @Override
    public final Object read(ValueReader receiver) {
        return receiver.readBoolean();
    }

    @Override
    public final ClassMetadata getDescriptor() {
        return descriptor;
    }

    static {
        instance = new BooleanSerializer();
        descriptor = new PrimitiveDescriptor(
                "kotlin.Boolean",
                SingletonKey.BooleanKey.INSTANCE
        );
    }


}
