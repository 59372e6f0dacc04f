/*
 * Computes a device capability chosen by index when invoked; only index 0, the audio output check,
 * exists.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.lorsaza.gphone.ap.main.CoreApp;

/**
 * Lazily computed device capabilities, picked by index. 0: the device has a speaker output.
 */
public final class IndexedSupplier implements Producer<Boolean> {
    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Boolean invoke() {
        switch (index) {
            case 0:
                return CoreApp.InstanceHolder.getInstance().getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT);
            default:
                // Any index other than 0 is rejected, so callers must pass 0.
                throw new IllegalArgumentException("index " + index);
        }
    }
}
