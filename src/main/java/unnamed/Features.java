package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's licence state, written only by LicWnd.updateLicenseState: whether a valid licence was
 * found and whether the licensed features are on. Both start off.
 */
public final class Features {
    public static final Features instance = new Features();

    public final AtomicBoolean licenseValid = new AtomicBoolean(false);
    public final AtomicBoolean licenseActive = new AtomicBoolean(false);
}
