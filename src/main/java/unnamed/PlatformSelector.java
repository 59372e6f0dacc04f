/*
 * Chooses one random-number provider at class load: ThreadLocalRandomProvider when the SDK level
 * is known and below 34, otherwise DefaultRandomProvider, including when the level is null.
 */
package unnamed;

import java.io.Serializable;

public abstract class PlatformSelector {

    public static final Marker MARKER = new Marker();

    public static final RandomProvider platform;

    static {
        Integer apiLevel = Compat.VersionInfo.SDK_INT;
        platform = apiLevel != null && apiLevel.intValue() < 34 ? new ThreadLocalRandomProvider() : new DefaultRandomProvider();
    }

    public static final class Marker extends PlatformSelector implements Serializable {
    }
}
