package unnamed;

/**
 * Sticky bus event asking the settings window to offer an app restart (so restored settings
 * take effect). PrefWnd.PrefsFragment removes it when handled.
 */
public final class RestartEvent {
}
