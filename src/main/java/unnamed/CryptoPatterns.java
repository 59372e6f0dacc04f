/*
 * Builds a MediaCodec crypto pattern with zero encrypted and zero skipped blocks.
 */
package unnamed;

import android.media.MediaCodec;

public final class CryptoPatterns {
    public static MediaCodec.CryptoInfo.Pattern createCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
