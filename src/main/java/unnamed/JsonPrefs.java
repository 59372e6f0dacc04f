package unnamed;

import android.content.Context;

import androidx.collection.ArraySet;
import androidx.collection.MutableScatterMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON-based preferences storage.
 *
 * - `json` is the in-memory storage; `null` means not yet loaded.
 * - `awaitLoaded()` waits on `initLock` until `json != null`.
 * - `Editor` collects changes in a pending map plus a clear flag
 *   and applies them in `commit()` under the `jsonLock` monitor.
 */
public class JsonPrefs extends JsonFileStore {

    /** In-memory JSON store. null → not yet loaded. */
    public JSONObject json;

    /** Object waited on while json is still null. */
    public final Object initLock = new Object();

    /** Lock object for all json access. */
    public final Object jsonLock = new Object();

    public JsonPrefs(Context context, String name, String ext) {
        super(context, name, ext);

        // Starts the asynchronous load; readers block in awaitLoaded until it sets json.
        ApiCallbacks.post(new ConfigLoadTask(this));
    }

    // =========================================================================
    // Editor — batches writes, flushes under json lock
    // =========================================================================
    public final class Editor {

        // Lock object for pending map
        public final Object lock = new Object();

        // Pending key→value map: null value means "remove", non-null means "put"
        public final MutableScatterMap<String, Object> pending = new MutableScatterMap<>();

        // true if clearAll() was called
        public boolean dirty = false;

        /**
         * Applies the pending changes to the loaded JSON and saves it.
         */
        public final void commit() {
            // Nothing to do when no clear is pending and the pending map is empty, so an idle
            // commit neither waits for the load nor saves.
            if (!dirty && pending.isEmpty()) {
                return;
            }
            // Waits before taking the locks so the loader is never blocked by an editor holding
            // jsonLock.
            awaitLoaded();
            // Lock order is the editor lock, then jsonLock; any other path that takes both must
            // use the same order to avoid deadlock.
            synchronized (lock) {
                synchronized (jsonLock) {
                    this.flush();
                    JsonPrefs.this.saveAsync(JsonPrefs.this.json);
                }
            }
        }

        /**
         * Applies a pending clear, then removals (null values), then puts,
         * and empties the pending map. Called with both locks held.
         */
        public final void flush() {
            // The clear runs first, so puts recorded after clearAll in the same batch survive it.
            if (dirty) {
                for (final Iterator<String> it = json.keys(); it.hasNext(); ) {
                    it.next();
                    it.remove();
                }
                dirty = false;
            }

            final MutableScatterMap map = pending;
            if (map.getSize() <= 0) {
                return;
            }

            // Removals and puts run as two passes over one map; each key holds one value, so the
            // order between them never decides a key's outcome.
            map.forEach((k, v) -> {
                final String key = (String) k;
                if (null == v) {
                    try {
                        outerPrefs().json.remove(key);
                    } catch (Exception e) {
                        // A failure is reported and skipped, so one bad key does not stop the rest
                        // of the batch.
                        BaseApp.AppAccess.reportException("remove(" + key + ")", e);
                    }
                }
                return null;
            });
            map.forEach((k, v) -> {
                final String key = (String) k;
                if (null != v) {
                    try {
                        outerPrefs().json.put(key, v);
                    } catch (Exception e) {
                        BaseApp.AppAccess.reportException("put(" + key + "), Object", e);
                    }
                }
                return null;
            });
            // Empties the batch so a later commit does not apply the same changes again.
            map.clear();
        }

        public final void putAccumulator(double value) {
            synchronized (lock) {
                pending.set("lpf_acu", value);
            }
        }

        /**
         * Records a clear operation — will clear json in flush().
         */
        public final void clearAll() {
            synchronized (lock) {
                dirty = true;
            }
        }

        public final void putInt(int value, String key) {
            synchronized (lock) {
                pending.set(key, value);
            }
        }

        public final void putBoolean(String key, boolean value) {
            synchronized (lock) {
                pending.set(key, value);
            }
        }

        public final void putObject(Object value, String key) {
            synchronized (lock) {
                pending.set(key, value);
            }
        }

        public final void putLong(long value, String key) {
            synchronized (lock) {
                pending.set(key, value);
            }
        }

        /**
         * Records a value; Float values are stored as Double.
         */
        public final void putValue(Object value, String key) {
            if (value instanceof Float) {
                // Stores Float as Double; for example 0.1f becomes 0.10000000149011612.
                value = ((Float) value).doubleValue();
            }
            synchronized (lock) {
                pending.set(key, value);
            }
        }

        /**
         * Stores the collection as a JSONArray.
         */
        public final void putStringList(String key, Collection values) {
            putObject(new JSONArray(values), key);
        }

        /**
         * Removes a key — puts null in the pending map so flush() removes it from json.
         */
        public final void removeKey(String key) {
            synchronized (lock) {
                // A null value marks a removal; putObject(null, key) therefore also removes the
                // key.
                pending.set(key, null);
            }
        }

        final JsonPrefs outerPrefs() { return JsonPrefs.this; }
    }

    // =========================================================================
    // Reader methods — all wait for load & lock json
    // =========================================================================

    public final boolean hasKey(String key) {
        awaitLoaded();
        synchronized (jsonLock) {
            return json.has(key);
        }
    }

    /**
     * Blocks until json has been loaded.
     */
    public final void awaitLoaded() {
        // Fast path without locking once loaded; the loop below re-checks under initLock.
        if (json == null) {
            synchronized (initLock) {
                while (json == null) {
                    try {
                        // The 100 ms timeout polls json even if no notify arrives, and an
                        // interrupt is swallowed, so this keeps waiting until load finishes.
                        initLock.wait(100L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public final double getDouble(final String key, double defValue) {
        awaitLoaded();
        synchronized (jsonLock) {
            return json.optDouble(key, defValue);
        }
    }

    public final long getLong(long defValue, String key) {
        awaitLoaded();
        synchronized (jsonLock) {
            return json.optLong(key, defValue);
        }
    }

    public final int size() {
        awaitLoaded();
        synchronized (jsonLock) {
            return json.length();
        }
    }

    public final String getString(final String key, String defValue) {
        awaitLoaded();
        synchronized (jsonLock) {
            return json.optString(key, defValue);
        }
    }

    /**
     * Adds the strings of the array stored under key.
     */
    public final void fillStringList(String key, Collection lst) {

    	awaitLoaded();
    	synchronized (jsonLock) {

            final JSONArray jarray = json.optJSONArray(key);

            if (null != jarray) {
                for (int i = 0; i < jarray.length(); ++i) {
                    // optString turns a non-string element into text, and a missing element into
                    // an empty string.
                    lst.add(jarray.optString(i));
                }
            }
    	}
    }

    /**
     * Adds the longs of the array stored under key; elements that are not numbers are read as 0.
     */
    public final void fillLongList(String key, Collection<Long> lst) {
        awaitLoaded();
        synchronized (jsonLock) {
            final JSONArray jarray = json.optJSONArray(key);
            if (null != jarray) {
                for (int i = 0; i < jarray.length(); ++i) {
                    lst.add(jarray.optLong(i, 0L));
                }
            }
        }
    }

    /**
     * Adds the ints of the array stored under "d".
     */
    public final void fillIntList(final ArrayList lst) {

    	awaitLoaded();
        synchronized (jsonLock) {

            final JSONArray jarray = json.optJSONArray("d");

            if (null != jarray) {
                for (int i = 0; i < jarray.length(); ++i) {
                    // Elements that are not numbers are read as 0.
                    int v = jarray.optInt(i, 0);
                    lst.add(v);
                }
            }
    	}
    }

    /**
     * Returns a set of all keys in the json object.
     */
    public final ArraySet keySet() {
        awaitLoaded();
        synchronized (jsonLock) {
            // size() re-enters awaitLoaded and jsonLock; that works because the monitor is
            // reentrant and json is already loaded.
            final ArraySet set = new ArraySet(size());
            for (final Iterator<String> it = json.keys(); it.hasNext(); ) {
                set.add(it.next());
            }
            return set;
        }
    }

    /**
     * Returns a boolean value for key, or defaultValue if not found.
     */
    public final boolean getBoolean(String key, boolean defValue) {
        awaitLoaded();
        synchronized (jsonLock) {
            return json.optBoolean(key, defValue);
        }
    }

    /**
     * Returns the underlying JSONArray for key (or null).
     */
    public final JSONArray getArray(String key) {
        awaitLoaded();
        synchronized (jsonLock) {
            // Returns the live array, not a copy, so callers can change it outside jsonLock.
            return json.optJSONArray(key);
        }
    }
    /**
     * Returns an int value for key, or defaultValue if not found.
     */
    public final int getInt(int defValue, String key) {
        awaitLoaded();
        synchronized (jsonLock) {
            return json.optInt(key, defValue);
        }
    }
}
