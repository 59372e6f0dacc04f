package unnamed;

/**
 * Tells whether a view or window handed to the ad and market code is there to be used.
 */
public final class BannerViewChecker {
    public static boolean isUsable(Object target) {
        return target != null;
    }

    // A collection is added in one addAll call; anything else element by element.
    public static boolean canAddAllDirectly(Object elements) {
        return elements instanceof java.util.Collection;
    }
}
