package unnamed;

/**
 * Fragment base over PendingSession for editor pages: a dirty flag; the pages write their
 * settings back in onPause.
 */
public abstract class BaseFragment2 extends PendingSession {
    public boolean dirty;
}
