/*
 * Converts values to and from JSON text using a Payload that describes the type. toJson borrows a
 * char array from a shared pool, runs an ObjectEncoder into it and returns the text. fromJson
 * reads one value with an ObjectAdapter and then requires that only whitespace follows it. DEFAULT
 * is a shared ready-made instance.
 */
package unnamed;

public abstract class JsonCodec {
    public static final class DefaultJsonCodec extends JsonCodec {
        public DefaultJsonCodec(UserIdHelper factory, TypeFactory serializer) {
            super(factory, serializer);
        }
    }

    static public final DefaultJsonCodec DEFAULT = new DefaultJsonCodec(new UserIdHelper(), Singletons.INSTANCE);

    public final TypeFactory serializer;
    public final UserIdHelper factory;
    public final BufferPool buffers;

    public JsonCodec(UserIdHelper factory, TypeFactory serializer) {
        this.factory = factory;
        this.serializer = serializer;
        this.buffers = new BufferPool();
    }

    public final String toJson(Payload serializer, Object value) {
        PooledStringBuilder buf = new PooledStringBuilder();
        final CharBufferPool pool = DefaultInstance.INSTANCE;
        char[] taken;
        // reuse a pooled char array if one is available
        synchronized (pool) {
            // The removal and the totalSize update happen under one lock, so they stay together
            // for every thread that uses the pool.
            taken = pool.arrays.isEmpty() ? null : (char[]) pool.arrays.removeLast();
            if (taken != null) {
                pool.totalSize -= taken.length;
            }
        }
        // Falls back to a new 128-char array when the pool is empty.
        buf.instance = taken == null ? new char[128] : taken;
        try {
            ObjectEncoder encoder = new ObjectEncoder(new CharWriter(buf), this, ValueType.OBJ, new ObjectEncoder[ValueType.KINDS.count()]);
            encoder.encode(serializer, value);
            return buf.toString();
        } finally {
            // Runs even when encoding throws; on success it runs after toString has built the
            // result.
            buf.release();
        }
    }

    public final Object fromJson(Payload deserializer, String string) {
        JsonReader2 reader = new JsonReader2(string);
        var adapter = new ObjectAdapter(this, ValueType.OBJ, reader, deserializer.getMetadata(), null);

        Object out = adapter.read(deserializer);
        // skip trailing whitespace; token class 10 means the end of the input was reached
        int pos = reader.position;
        byte token;
        while (true) {
            token = 10;
            final String source = reader.source;
            // A position of -1 or one past the end counts as the end of input.
            if (pos == -1 || pos >= source.length()) {
                reader.position = source.length();
                break;
            }
            final int next = pos + 1;
            final char ch = source.charAt(pos);
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                reader.position = next;
                token = CharTokens.classify(ch);
                break;
            }
            pos = next;
        }
        // Any non-whitespace character after the value is an error that names it; for example, "{}
        // x" fails on x.
        if (token != 10) {
            final int last = reader.position - 1;
            JsonReader2.fail(reader, "Expected EOF after parsing, but had " + reader.source.charAt(last) + " instead", 0, null, 6);
            // throw null ends this path for the compiler; if fail ever returned, it would raise a
            // NullPointerException.
            throw null;
        }
        return out;
    }
}
