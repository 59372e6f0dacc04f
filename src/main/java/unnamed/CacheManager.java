/*
 * Keeps one SettingsItem per name in a map, each new one built on the store that MmkvManager.open
 * returns for "_comm". The singleton's constructor runs only in the main process: it stamps the
 * "t" long of cache "1" on first run, and once at least 30 days have passed since the stamp it
 * trims the MMKV data behind that cache and stamps again.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.collection.MutableScatterMap;

public final class CacheManager {
    public static final class InstanceHolder{
        public static final CacheManager INSTANCE = new CacheManager();
    }

    public final MutableScatterMap<String, SettingsItem> entries;

    public CacheManager(){
        entries = new MutableScatterMap<>();
        // Trimming only runs in the app's main process.
        if(null == BaseApp.AppAccess.getInstance() || !BaseApp.AppAccess.getInstance().isMainProcess) return;
        // Cache "1" holds the last-trim time under key "t"; a stored 0 counts as never stamped.
        SettingsItem cache = getOrCreateCache("1");
        long lastCheck = cache.getLong("t");
        long now = System.currentTimeMillis();
        if(0 == lastCheck){// first run, update timestamp
            MmkvPrefs.Editor editor = cache.new Editor();
            editor.putLong(now, "t");
            editor.commit(true);
            return;
        }
        // Evaluates to 2,592,000,000 ms; the 60L keeps the product in long arithmetic.
        final long TRIM_THRES = 60L*60*1000*24*30;// 30 days
        if(now >= lastCheck+TRIM_THRES) {// timestamp expired
            if (cache.store != null) {
                cache.store.mmkv.trim();
            }
            MmkvPrefs.Editor editor = cache.new Editor();
            editor.putLong(now, "t");
            editor.commit(true);
        }
    }

    /**
     * Looks up and inserts under the entries lock, so two threads asking for the same new name get
     * one shared instance.
     */
    @NonNull
    public final SettingsItem getOrCreateCache(@NonNull String name) {
        SettingsItem cache;
        synchronized (entries){
            cache = entries.get(name);
            if(null == cache){
                MmkvStore store = MmkvManager.open("_comm", null);
                cache = new SettingsItem(store, name);
                entries.set(name, cache);
            }
        }
        return cache;
    }
}
