package unnamed;

/** Thrown by the ByteCipher stand-in: a hidden byte string is not decoded in this build. */
public class DecodeException extends Exception {
}
