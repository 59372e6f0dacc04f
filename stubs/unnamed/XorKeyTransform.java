package unnamed;

/**
 * Stand-in for the app's transform of its hidden strings (DigestUtils.xorEncrypt). This build
 * decodes none of them: every call is refused, so xorEncrypt answers null (no licence key, no
 * hidden names).
 */
public final class XorKeyTransform {
    public static final int KEY = 0;

    private XorKeyTransform() {
    }

    public static byte[] transform(byte[] data, int length, int key) throws ByteTransformException {
        throw new ByteTransformException();
    }
}
