package unnamed;

import android.content.Context;

import androidx.collection.MutableScatterMap;

public final class ContextCache {
    public static volatile ContextCache instance;

    public final Object lock = new Object();

    public final MutableScatterMap<String, JsonPrefs> cache;

    public ContextCache() {
        cache = new MutableScatterMap<>();
    }

    // Regular singleton with double-checked locking
    public static ContextCache getInstance() {
        if (instance == null) {
            synchronized (ContextCache.class) {
                if (instance == null) {
                    instance = new ContextCache();
                }
            }
        }
        return instance;
    }

    public static JsonPrefs getOrCreate(Context ctx, String name, String userId) {
        ContextCache instance = ContextCache.getInstance();

        // Create a cache key by combining user ID and name
        String cacheKey = userId + name;

        // Check if instance already exists in cache
        synchronized (instance.lock) {
            JsonPrefs existing = instance.cache.get(cacheKey);
            if (existing != null) {
                return existing;
            } else {
                // Create new instance
                JsonPrefs newInstance = new JsonPrefs(ctx, name, userId);

                // Store in cache
                instance.cache.set(cacheKey, newInstance);

                return newInstance;
            }
        }
    }

}
