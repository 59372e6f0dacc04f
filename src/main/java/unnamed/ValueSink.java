/*
 * Receives values by primitive type or through a generic Payload-keyed setter, creates builders
 * for ClassMetadata, and can be reset.
 */
package unnamed;

public interface ValueSink {
    ValueBuilder createBuilder(ClassMetadata metadata);

    void setBoolean(boolean val);

    void setDouble(double val);

    void setInt(int val);

    void setLong(long val);

    void setString(String val);

    void reset();

    <T> void setValue(Payload payload, T value);
}
