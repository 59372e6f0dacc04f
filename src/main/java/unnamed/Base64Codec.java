package unnamed;

import android.util.Base64;

/**
 * Base64 text for binary values kept in JSON (e.g. deeplink icons).
 */
public final class Base64Codec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    // One line, no breaks, so the value sits in a JSON string as is.
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
