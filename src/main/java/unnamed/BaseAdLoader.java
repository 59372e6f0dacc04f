package unnamed;

import java.lang.ref.WeakReference;

/**
 * The view an ad loader fills, held weakly so a pending load does not keep a closed window, and
 * whether the loader was closed.
 */
public abstract class BaseAdLoader {
    public WeakReference<Object> viewRef;
    public boolean closed;
}
