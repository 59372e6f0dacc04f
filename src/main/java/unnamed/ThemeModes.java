package unnamed;

/**
 * App theme choice; the ordinal is the value stored under the "app_theme" preference.
 */
public final class ThemeModes {
    public enum Mode {
        LIGHT, DARK, SYSTEM_DEFAULT
    }
}
