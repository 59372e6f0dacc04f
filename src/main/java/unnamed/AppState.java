package unnamed;

/**
 * Process-wide app state read by the licence window.
 */
public final class AppState {
    public static int mode;
}
