package unnamed;

import android.content.Context;

/**
 * Holds signature bytes read earlier; while none are held, LicWnd asks the package manager.
 */
public final class CacheHolder {
    public static final CacheHolder instance = new CacheHolder();

    public byte[] cachedBytes;

    public static CacheHolder getInstance() {
        return instance;
    }

    public final byte[] readSignature(Context context) {
        return cachedBytes;
    }
}
