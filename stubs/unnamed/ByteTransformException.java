package unnamed;

/** Thrown by the XorKeyTransform stand-in: hidden strings are not decoded in this build. */
public final class ByteTransformException extends Exception {
}
