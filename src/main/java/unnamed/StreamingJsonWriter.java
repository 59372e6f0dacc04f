/*
 * Streams serialized values as JSON text into a shared CharWriter, with one writer per WriteMode
 * kept in modeCache. createBuilder opens a nested structure with that mode's begin character and
 * returns the writer for it. writeKey emits separators and keys before each element, and flush
 * writes the end character. writer.open marks that nothing has been written yet in the current
 * structure, which suppresses the leading comma. setValue resolves polymorphic serializers to the
 * concrete one and stages a discriminator that createBuilder writes as the first property.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Iterator;

public final class StreamingJsonWriter extends AbstractValueSink implements ValueSink, MessageSink {
    public final CharWriter writer;
    public final JsonCodec json;
    public final WriteMode mode;
    public final UserIdHelper settings;
    /**
     * Shared by all writers of one encoding and indexed by WriteMode ordinal. Each constructor
     * stores itself in its mode's slot, so the newest writer for a mode wins.
     */
    public final StreamingJsonWriter[] modeCache;
    /**
     * When true, numbers and booleans are written as quoted strings, as JSON keys must be. It is
     * set by writeKey in modes 2 and 3.
     */
    public boolean isPropertyName;
    /**
     * Discriminator key and serial name staged by setValue; the next createBuilder writes them and
     * then clears them.
     */
    public String pendingTag;
    public String pendingSerialName;

    public StreamingJsonWriter(CharWriter charWriter, JsonCodec json, WriteMode mode, StreamingJsonWriter[] modeCache) {
        this.writer = charWriter;
        this.json = json;
        this.mode = mode;
        this.modeCache = modeCache;
        this.settings = json.configuration;

        int index = mode.ordinal();
        if (modeCache != null) {
            StreamingJsonWriter cached = modeCache[index];
            if (cached == null || cached != this) {
                modeCache[index] = this;
            }
        }
    }

    @Override
    public <T> void sendTyped(Key descriptor, int index, Payload serializer, T value) {
        if (value == null) {
            settings.getClass();
        }
        super.sendTyped(descriptor, index, serializer, value);
    }

    @Override
    public void flush() {
        char endChar = mode.endChar;
        // getClass() here has no effect beyond throwing NullPointerException if writer is null.
        writer.getClass();
        writer.open = false;
        // Writes the mode's end character to close the structure that createBuilder opened.
        writer.writeChar(mode.endChar);
    }

    @Override
    public <T> void setValue(Payload serializer, T value) {
        // Only GenericFactory serializers take the polymorphic path; all others encode directly
        // and stage no discriminator.
        boolean polymorphic = serializer instanceof GenericFactory;

        String discriminator = null;
        if (polymorphic) {
            // "type" unless the descriptor carries its own discriminator annotation
            discriminator = "type";
            Iterator<Annotation> iterator = serializer.descriptor().getAnnotations().iterator();
            while (iterator.hasNext()) {
                final Annotation next = iterator.next();
                if (next instanceof TypeDiscriminator) {
                    discriminator = ((TypeDiscriminator) next).discriminator();
                    break;
                }
            }
        }

        if (polymorphic) {
            final GenericFactory factory = (GenericFactory) serializer;
            // findSerializer picks a serializer for the runtime value. A null result throws
            // MissingSerializerException naming the subclass and the base descriptor.
            final Payload d = factory.findSerializer(this, value);
            if (d == null) {
                ClassRef classRef = ClassRefs.get(value.getClass());
                String subclassName = classRef.getSimpleName();
                // Falls back to the class reference's string form when there is no simple name.
                if (subclassName == null) {
                    subclassName = String.valueOf(classRef);
                }
                String scope = "in the polymorphic scope of '" + serializer.descriptor().getName() + "'";
                String message;
                if (subclassName == null) {
                    message = "Class discriminator was missing and no default serializers were registered " + scope + ".";
                } else {
                    StringBuilder builder = new StringBuilder("Serializer for subclass '");
                    builder.append(subclassName);
                    builder.append("' is not found ");
                    builder.append(scope);
                    builder.append(".\nCheck if class with serial name '");
                    BuilderUtil.appendAll(builder, subclassName,
                            "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '",
                            subclassName, "' has to be '@Serializable', and the base class '");
                    message = builder.append(serializer.descriptor().getName()).append("' has to be sealed and '@Serializable'.").toString();
                }
                throw new MissingSerializerException(message);
            }
            if (discriminator != null && serializer instanceof TypedSlot
                    && JsonKeys.collectNamesIntoSet(d.descriptor()).contains(discriminator)) {
                throw null;
            }
            // The concrete serializer's kind is checked: kinds matching EnumKind, SingletonKey or
            // BaseContentNode are rejected with the messages below.
            final ContextualSlots desc = d.descriptor().getOwner();
            if (desc instanceof ContextualSlots.EnumKind) {
                throw new IllegalStateException("Enums cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead");
            }
            if (desc instanceof SingletonKey) {
                throw new IllegalStateException("Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead");
            }
            if (desc instanceof BaseContentNode) {
                throw new IllegalStateException("Actual serializer for polymorphic cannot be polymorphic itself");
            }
            serializer = d;
        }

        // Only staged here; the key and serial name are written once encode calls createBuilder
        // and the opening character is in place.
        if(discriminator != null) {
            pendingTag = discriminator;
            pendingSerialName = serializer.descriptor().getName();
        }

        serializer.encode(this, value);
    }

    @Override
    public boolean isReady() {
        settings.getClass();
        return false;
    }

    @Override
    public void writeKey(Key descriptor, int index) {
        // Dispatches on the mode's ordinal; each case emits what must precede element index.
        switch (mode.ordinal()) {
            case 1: {
                // List-style element: a comma comes first unless open is still set from
                // createBuilder.
                if (!writer.open) {
                    writer.writeChar(',');
                }
                writer.close();
                return;
            }
            case 2: {
                // Map entries alternate by index, with even indexes as keys preceded by a comma
                // and odd indexes as values preceded by a colon. For example, 0 is a key, 1 a
                // value, and 2 a comma plus the next key. While open is set the element is treated
                // as a key.
                if (!writer.open) {
                    final boolean b = index % 2 == 0;
                    if (b) {
                        writer.writeChar(',');
                        writer.close();
                    } else {
                        writer.writeChar(':');
                        writer.onStart();
                    }
                    isPropertyName = b;
                } else {
                    isPropertyName = true;
                    writer.close();
                }
                return;
            }
            case 3: {
                // Two-slot layout: index 0 turns key quoting on, and index 1 writes a comma and
                // turns it off.
                if (index == 0) {
                    isPropertyName = true;
                }
                if (index == 1) {
                    writer.writeChar(',');
                    writer.onStart();
                    isPropertyName = false;
                    return;
                }
                return;
            }
            default: {
                // Object property: a comma unless this is the first one, then the checked property
                // name quoted by setString, then a colon.
                if (!writer.open) {
                    writer.writeChar(',');
                }
                writer.close();
                KeyValidation.checkKey(json, descriptor);
                String key = descriptor.getArgumentName(index);
                setString(key);
                writer.writeChar(':');
                writer.onStart();
                return;
            }
        }
    }

    @Override
    public void setDouble(double value) {
        // As a key, the value is quoted. NaN and infinities throw MessageException with a preview
        // of the output, which already contains the value.
        if (isPropertyName) {
            String key = String.valueOf(value);
            setString(key);
        } else {
            writer.buffer.append(String.valueOf(value));
        }
        settings.getClass();
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            String output = this.writer.buffer.toString();
            throw new MessageException("Unexpected special floating-point value " + value + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'" + "\n" + "Current output: " + ErrorText.preview(output, -1));
        }
    }

    @Override
    public void reset() {
        // Writes the JSON null literal.
        writer.buffer.append("null");
    }

    @Override
    public MessageSink createBuilder(Key descriptor) {
        // Writes the begin character and sets open, then writes any staged discriminator as the
        // first property, e.g. "type":"Name". It uses the descriptor's name when no serial name
        // was staged.
        WriteMode mode = WriteModes.resolve(json, descriptor);
        char c = mode.beginChar;
        writer.writeChar(c);
        writer.open = true;

        if (this.pendingTag != null) {
            String tag = this.pendingTag;
            String serialName = this.pendingSerialName;
            if (serialName == null) {
                serialName = descriptor.getName();
            }

            writer.close();
            setString(tag);
            writer.writeChar(':');
            setString(serialName);

            this.pendingTag = null;
            this.pendingSerialName = null;
        }

        // Same mode returns this; otherwise it returns the cached writer for the mode, or a new
        // one, which registers itself in the cache.
        if (this.mode == mode) {
            return this;
        }

        StreamingJsonWriter[] cache = this.modeCache;
        if (cache != null) {
            StreamingJsonWriter cached = cache[mode.ordinal()];
            if (cached != null) {
                return cached;
            }
        }

        return new StreamingJsonWriter(this.writer, this.json, mode, this.modeCache);
    }

    @Override
    public void setInt(int value) {
        if (isPropertyName) {
            String key = String.valueOf(value);
            setString(key);
        } else {
            writer.buffer.appendNumber(value);
        }
    }

    // Writes the value in quotes; characters flagged in JsonEscapes are escaped.
    @Override
    public void setString(String value) {
        // Fast path: reserves the value length plus two quote characters and copies the raw chars.
        // It then scans them; if none are flagged, only the closing quote is added, e.g. abc
        // becomes "abc" and length grows by 5.
        PooledStringBuilder buf = writer.buffer;
        int requiredLength = value.length() + 2;
        buf.ensureCapacity(buf.length, requiredLength);

        char[] data = buf.buffer;
        int index = buf.length;
        data[index++] = '"';

        int valueLen = value.length();
        value.getChars(0, valueLen, data, index);
        int offset = index + valueLen;

        int end = index;
        while (end < offset) {
            char ch = data[end];
            // On the first flagged char, the rest of the value is rewritten from that position one
            // char at a time. Flag 1 writes the replacements string, and any other nonzero flag
            // writes a backslash plus the flag as a char. data is re-read after each
            // ensureCapacity because the buffer array can be replaced.
            if (ch < JsonEscapes.flags.length && JsonEscapes.flags[ch] != 0) {
                for (int i = end - index; i < value.length(); i++) {
                    buf.ensureCapacity(end, 2);
                    char c = value.charAt(i);
                    int ci;
                    if (c < JsonEscapes.flags.length) {
                        ci = JsonEscapes.flags[c];
                        if (ci != 0) {
                            if (ci == 1) {
                                String escaped = JsonEscapes.replacements[c];
                                buf.ensureCapacity(end, escaped.length());
                                data = buf.buffer;
                                escaped.getChars(0, escaped.length(), data, end);
                                end += escaped.length();
                                buf.length = end;
                            } else {
                                data = buf.buffer;
                                data[end] = '\\';
                                data[end + 1] = (char) ci;
                                end += 2;
                                buf.length = end;
                            }
                            continue;
                        }
                        data = buf.buffer;
                        data[end++] = c;
                    } else {
                        data = buf.buffer;
                        data[end++] = c;
                    }
                }
                // The closing quote goes after the escaped text, with room for one more char
                // ensured first.
                buf.ensureCapacity(end, 1);
                buf.buffer[end] = '"';
                buf.length = end + 1;
                return;
            }
            end++;
        }
        // No char needed escaping, so the copy stands and only the closing quote is added.
        data[offset] = '"';
        buf.length = offset + 1;
    }

    @Override
    public void setBoolean(boolean value) {
        // Keys are quoted; plain values are written as the bare literal true or false.
        if (isPropertyName) {
            setString(String.valueOf(value));
            return;
        }
        writer.buffer.append(String.valueOf(value));
    }

    @Override
    public void setLong(long value) {
        if (isPropertyName) {
            setString(String.valueOf(value));
            return;
        }
        writer.buffer.appendNumber(value);
    }
}
