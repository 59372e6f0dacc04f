package unnamed;

/**
 * Fragment base over PendingSession for editor pages: a dirty flag and a hook that saves the
 * page's settings.
 */
public abstract class BaseFragment2 extends PendingSession {
    public boolean dirty;

    /**
     * Writes the page's settings back; pages without settings keep this empty default.
     */
    public void saveSettings() {
    }
}
