/*
 * Produces uppercase hex MD5 and SHA-1 digests, and offers an XOR routine that mixes a transformed
 * string with a repeating key. Null or empty input gives null rather than a digest.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

public final class DigestUtils {

    public static String md5String(String str) {
        // The text is converted with the platform default charset, so the same text can hash
        // differently where that charset differs.
        if (str != null && str.length() > 0) {
            return md5Hex(str.getBytes());
        } else {
            return null;
        }
    }

    public static String md5Hex(byte[] data) {
        if (data != null && data.length > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(data);
                return toHex(digest);
            } catch (Exception e) {
                // If the algorithm can't be obtained, the array's hash code is padded to 32
                // uppercase hex digits; a hash of 255 gives 30 zeros then FF.
                return String.format(Locale.US, "%032X", Arrays.hashCode(data));
            }
        }
        return null;
    }

    // Runs the key transform over the first string, then XORs the result with the bytes of the second
    public static String xorEncrypt(String from, String to) {
        try {
            byte[] data = from.getBytes();
            byte[] newData = XorKeyTransform.transform(data, data.length, XorKeyTransform.KEY);
            byte[] key = to.getBytes();
            // The output has the transformed length, and the key repeats over it; with a 3-byte
            // key, byte 4 uses key[1]. The key must not be empty, since its length is the modulo
            // divisor.
            byte[] res = new byte[newData.length];
            for (int i = 0; i < newData.length; ++i)
                res[i] = (byte) (newData[i] ^ key[i % key.length]);
            return new String(res);
        } catch (ByteTransformException e) {
            return null;
        }
    }

    public static String sha1Hex(byte[] data) {
        if (data != null && data.length > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] digest = md.digest(data);
                return toHex(digest);
            } catch (Exception e) {
                // Same fallback as md5Hex, padded to 40 digits to match the length of a SHA-1 hex
                // string.
                return String.format(Locale.US, "%040X", Arrays.hashCode(data));
            }
        }
        return null;
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }

        final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        final int length = data.length;
        if (length > 0) {
            StringBuilder sb = new StringBuilder(length * 2);
            for (byte b : data) {
                // Masking before the shift keeps each index in 0..15 even for negative bytes; -1
                // (0xFF) gives "FF".
                sb.append(HEX_CHARS[(byte) ((b & 0xF0) >> 4)]);
                sb.append(HEX_CHARS[(byte) (b & 0x0F)]);
            }
            return sb.toString();
        } else {
            return "";
        }
    }
}
