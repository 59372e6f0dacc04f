/*
 * Callbacks for sending numbered fields tagged with ClassMetadata descriptors. A field can carry a
 * number, a string, a typed payload or a descriptor pair; the interface also has flush and a
 * readiness check.
 */
package unnamed;

public interface MessageSink {
    void flush();

    boolean isReady();

    void sendNumber(ClassMetadata descriptor, int fieldNumber, long value);

    void sendString(ClassMetadata descriptor, int fieldNumber, String value);

    <T> void sendTyped(ClassMetadata descriptor, int fieldNumber, Payload value, T handle);

    <T> void sendTypedCached(ClassMetadata descriptor, int fieldNumber, Payload value, T handle);

    void sendPair(int exportDescriptorId, int fieldNumber, ClassMetadata descriptor);
}
