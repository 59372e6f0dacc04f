package unnamed;

/**
 * Stand-in for the app's cipher of its hidden byte strings. This build decodes none of them:
 * every call is refused with DecodeException, which its callers catch (see README).
 */
public final class ByteCipher {
    public static final byte[] keyBytes = new byte[0];

    private ByteCipher() {
    }

    public static byte[] applyKey(byte[] data, int length, byte[] key) throws DecodeException {
        throw new DecodeException();
    }

    public static byte[] applyDefaultKey(byte[] data) throws DecodeException {
        throw new DecodeException();
    }
}
