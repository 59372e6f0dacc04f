/*
 * Opens and caches MMKV key-value stores under a key built from store id and directory, and keeps
 * per-key bit flags fed by the native key listener and by failed opens. One manager, built lazily
 * through InstanceHolder, initializes MMKV with a library loader and that listener. open() checks
 * the cache, then the flags, then that manager to create a store. The instances lock guards the
 * cache, the flags and the manager's storeId and dirName, while the class lock guards
 * libraryLoaded. A key whose flags carry bit 1 is refused by open() without any retry.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.MutableObjectIntMap;
import androidx.collection.MutableScatterMap;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

public final class MmkvManager {

    /**
     * Cache of opened stores, keyed by makeKey; all writes here happen under this map's own lock.
     */
    public static final MutableScatterMap<String, MmkvStore> instances = new MutableScatterMap<>();
    /**
     * Flags are OR-accumulated per key and never cleared; bit 1 makes open() return null for that
     * key.
     */
    public static final MutableObjectIntMap<String> flags = new MutableObjectIntMap<>();

    public boolean loaded;
    /**
     * Set by open() before each creation attempt; the key listener falls back to these when
     * mmapKey matches no cached store.
     */
    public String storeId;
    public String dirName;

    public static boolean libraryLoaded;
    public static String rootDir;

    public MmkvManager() {
        Context appContext = BaseApp.AppAccess.getInstance();

        // Holding the instances lock keeps listener callbacks and open() from seeing loaded
        // mid-initialization.
        synchronized (instances) {
            loaded = false;

            MMKV.LibLoader loader = new MMKV.LibLoader() {
                @Override
                public final void loadLibrary(String libName) {
                    // Loads "mmkv" whatever libName is passed; on failure it reports and rethrows
                    // as ExceptionInInitializerError, which the catch below swallows, leaving
                    // loaded false.
                    try {
                        System.loadLibrary("mmkv");
                        synchronized (instances) {
                            loaded = true;
                        }
                        synchronized (MmkvManager.class) {
                            libraryLoaded = true;
                        }
                    } catch (Throwable t) {
                        BaseApp.AppAccess.reportException(null, t);
                        throw new ExceptionInInitializerError(t);
                    }
                }
            };

            HiddenMmapKeyListener keyListener = new HiddenMmapKeyListener() {
                @Override
                public final void onMmapKey(int mmapType, String mmapKey) {
                    if (TextUtils.isEmpty(mmapKey)) return;

                    synchronized (instances) {
                        MmkvStore store = findByMmapId(mmapKey);
                        String identifier;

                        // A cached store supplies its own identity; otherwise the event is charged
                        // to the store open() is currently creating.
                        if (store != null) {
                            identifier = makeKey(store.fileName, store.namespace);
                        } else {
                            identifier = makeKey(storeId, dirName);
                        }

                        // Example: existing flags 2 and mmapType 1 give 3, so later open() calls
                        // for that key return null.
                        flags.set(identifier, mmapType | flags.getOrDefault(identifier, 0));
                    }
                }
            };

            try {
                MMKV.initialize(appContext, getRootDir(appContext), loader, keyListener);
                // A normal return means the library is usable (the stand-in has no native part
                // for the loader to load).
                loaded = true;
                synchronized (MmkvManager.class) {
                    libraryLoaded = true;
                }
            } catch (ExceptionInInitializerError e) {
                // Already reported by the loader
            }

            // The failure is logged only once the app reports itself initialized.
            if (!loaded && BaseApp.isAppInitialized()) {
                BaseApp.AppAccess.getInstance().logMessage("failed to load libmmkv.so");
            }
        }
    }

    public static boolean isLibraryLoaded() {
        synchronized (MmkvManager.class) {
            return libraryLoaded;
        }
    }

    /**
     * Computed once from the app-private "mmkv" directory; makeKey compares directories against
     * this path.
     */
    public static String getRootDir(Context context) {
        if (rootDir == null) {
            synchronized (instances) {
                rootDir = context.getDir("mmkv", Context.MODE_PRIVATE).getAbsolutePath();
            }
        }
        return rootDir;
    }

    public static MmkvStore findByMmapId(String mmapId) {
        for (MmkvStore store : instances.asMap().values()) {
            if (store.mmkv.mmapID().equals(mmapId)) {
                return store;
            }
        }
        return null;
    }

    /**
     * Returns the cached store, or null when the key is flagged or creation fails; every failure
     * path reports an exception first.
     */
    public static MmkvStore open(String storeId, String dirName) {
        synchronized (instances) {
            String key = makeKey(storeId, dirName);

            MmkvStore store = instances.get(key);

            if (store != null) {
                return store;
            }

            int flagVal = flags.getOrDefault(key, 0);
            // Example: flags 3 gives 3 & 1 == 1, so the call stops here.
            if ((flagVal & 1) == 1) {
                return null;
            }

            MmkvManager manager = null;
            Throwable error;
            try {
                manager = InstanceHolder.INSTANCE;

                if (manager.loaded) {
                    manager.storeId = storeId;
                    manager.dirName = dirName;

                    try {
                        MMKV mmkv = MMKV.mmkvWithID(storeId, dirName);

                        // A null dirName becomes the root path so the store records a real
                        // directory; the key was already built from the original value, and null
                        // and root map to the same key.
                        if (dirName == null) {
                            dirName = getRootDir(BaseApp.AppAccess.getInstance());
                        }

                        store = new MmkvStore(mmkv, storeId, dirName);
                    } catch (Exception e) {
                        // fall through with null store
                        store = null;
                    }
                }

                // A failed creation adds bit 1, so this key is not attempted again; success leaves
                // the flags unchanged.
                int errorFlag = store != null ? 0 : 1;
                flags.set(key, flags.getOrDefault(key, 0) | errorFlag);

                if (store != null) {
                    instances.set(key, store);
                    return store;
                }
                error = null;
            } catch (Throwable t) {
                // Catches failures from building the manager itself as well as from flag handling.
                error = t;
            }

            // Reached when the library is not loaded, creation threw, or a Throwable was caught
            // above.
            String message = "Failed to create mmkv for " + storeId
                    + ", load .so " + (manager != null && manager.loaded ? "ok" : "fail")
                    + ", app created=" + BaseApp.isAppInitialized();
            BaseApp.AppAccess.reportException(null, error == null ? new Exception(message) : error);
            return null;
        }
    }

    /**
     * Returns keys whose flags contain every bit of flagToFind, or null rather than an empty list;
     * for example flagToFind 3 matches 3 and 7 but not 1.
     */
    public static ArrayList<String> keysWithFlag(final int flagToFind) {
        synchronized (instances) {
            if (flags.getSize() == 0) return null;

            final ArrayList<String> result = new ArrayList<>();

            flags.forEach(new Function2() {
                @Override
                public final Object invoke(Object key, Object rawValue) {
                    Integer boxed = (Integer) rawValue;
                    int value = boxed != null ? boxed.intValue() : 0;
                    if ((value & flagToFind) == flagToFind) {
                        result.add((String) key);
                    }
                    return null;
                }
            });
            if (result.size() == 0) return null;
            return result;
        }
    }

    /**
     * Example: ("a", null) or ("a", rootDir) gives "a", while ("a", "/x") gives "/x/a".
     */
    public static String makeKey(String storeId, String dirName) {
        if (dirName == null || dirName.equals(getRootDir(BaseApp.AppAccess.getInstance()))) {
            return storeId;
        }
        return StringConcat.concat(dirName, "/", storeId);
    }

    /**
     * Example: a store named "cfg" with mmapId "abc" gives "cfg(abc)"; an empty id gives the text
     * "null".
     */
    public static String formatName(final MmkvManager self, String mmapId) {
        if (TextUtils.isEmpty(mmapId)) {
            return "null";
        }

        String name;
        synchronized (instances) {
            MmkvStore store = findByMmapId(mmapId);
            name = store != null ? store.fileName : self.storeId;
        }

        if (name != null && !name.equals(mmapId)) {
            return StringConcat.concat(name, "(", mmapId, ")");
        }
        return mmapId;
    }

    /**
     * The JVM builds INSTANCE once, on first access, so open() never initializes MMKV twice.
     */
    public static final class InstanceHolder {
        public static final MmkvManager INSTANCE = new MmkvManager();
    }
}
