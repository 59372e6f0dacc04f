package unnamed;

import com.airbnb.lottie.network.LottieNetworkCacheProvider;

import java.io.File;

/**
 * The animation network cache: a folder, given by its provider, that holds downloaded and temporary
 * animation files.
 */
public final class AppComponent {
    public final LottieNetworkCacheProvider cacheProvider;

    public AppComponent(LottieNetworkCacheProvider cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    /** The cache folder; made when missing, and a plain file in its place is removed first. */
    public File getTempDir() {
        File file = cacheProvider.getCacheDir();
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
