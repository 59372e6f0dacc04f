/*
 * An LruCache that empties itself when the app reports certain memory levels. The constructor
 * registers a listener that holds the cache only through a weak reference, so the listener does
 * not keep the cache alive. The listener removes itself from the app's listener list once the
 * cache has been collected.
 */
package unnamed;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

// a lru cache able to be trimmed when memory low!
public class TrimmableLruCache<K, V> extends LruCache<K, V> {
    public TrimmableLruCache(int maxCount) {
        super(maxCount);
        if (BaseApp.AppAccess.getInstance() != null) {
            // register for memory callbacks only when the app instance exists.
            BaseApp current = BaseApp.AppAccess.getInstance();
            if (current != null) {
                // The listener is registered only when an app instance exists at construction.
                current.addListener(new WeakCacheTrimmer(this));
            }
        }
    }

    // trims the cache on memory pressure and unregisters itself once the cache has been garbage collected.
    public static final class WeakCacheTrimmer extends BaseApp.AppStateListener {
        public final WeakReference<TrimmableLruCache> cacheRef;

        public WeakCacheTrimmer(final TrimmableLruCache cache) {
            cacheRef = new WeakReference(cache);
        }

        @Override
        public final void onSessionEnd() {
            unregister();
        }

        @Override
        public final void onMemoryLevel(int level) {
            final LruCache cache = (TrimmableLruCache)cacheRef.get();
            if (cache != null) {
                // Only levels 10 and 15 trigger trimming.
                if (level == 10 || level == 15) {
                    try {
                        // A target size of -1 is below any size, so every entry is evicted.
                        cache.trimToSize(-1);
                    } catch (Throwable e) { }
                    // The posted unregister still removes the listener only if the cache has been
                    // collected by then.
                    ApiCallbacks.post(new ApiCallbacks.ApiCallback() {
                        @Override
                        public final void start() {
                            unregister();
                        }
                    });
                }
            } else {
                unregister();
            }
        }

        public final void unregister() {
            // While the cache is still reachable this does nothing, so the listener stays
            // registered.
            if (cacheRef.get() == null) {
                BaseApp currentApp = BaseApp.AppAccess.getInstance();
                if (currentApp != null) {
                    // The app's listener list is modified under its own lock.
                    synchronized(currentApp.listeners) {
                        currentApp.listeners.remove(this);
                    }
                }
            }
        }
    }
}
